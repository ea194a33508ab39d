/*
 * Rejects every request: getValue always throws UnsupportedOperationException, whatever the
 * parameter.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

public final class UnsupportedCommand implements DeliveryRequestCommand
{
   @Override
   public final String getValue (String parameter)
   {
      throw (new UnsupportedOperationException ());
   }
}

/*
 * Returns the absolute path of the installation's temporary directory, read again on each request;
 * the request parameter is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.Installation;

public final class TempDirCommand implements DeliveryRequestCommand
{
   private final Installation installation;

   public TempDirCommand (final Installation installation)
   {
      Validator.requireNonNull ("installation", installation);

      this.installation = installation;
   }

   @Override
   public final String getValue (String parameter)
   {
      return (this.installation.getTempDirectory ().getAbsolutePath ());
   }
}

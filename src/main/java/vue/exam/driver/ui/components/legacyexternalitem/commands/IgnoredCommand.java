/*
 * Accepts an event and does nothing with it: execute always returns true, and handle and
 * getResultVarName return null, so no result is produced.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import vue.exam.driver.ui.components.legacyexternalitem.flash.events.FlashItemEventHandler;

public final class IgnoredCommand implements FlashItemEventHandler
{
   public final boolean execute ()
   {
      return (true);
   }

   @Override
   public final String handle (final String parm )
   {
      return (null);
   }

   @Override
   public final String getResultVarName ()
   {
      return (null);
   }
}

/*
 * Returns the current section's remaining time as a decimal string, or an empty string when the
 * section reports null; the request parameter is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.ImmutableSystem;

public final class TimeRemainingCommand implements DeliveryRequestCommand
{
   private final ImmutableSystem system;

   public TimeRemainingCommand (final ImmutableSystem system )
   {
      Validator.requireNonNull ("system", system);

      this.system  = system;
   }

   @Override
   public final String getValue (String parameter)
   {
      String retval;
      final Long timeRemaining = this.system.getCurrentSection ().getTimeRemaining ();

      // A null Long is treated as having no time value, rather than being printed as "null".
      if (timeRemaining == null)
      {
         retval = "";
      }
      else
      {
         retval = timeRemaining.toString ();
      }

      return (retval);
   }
}

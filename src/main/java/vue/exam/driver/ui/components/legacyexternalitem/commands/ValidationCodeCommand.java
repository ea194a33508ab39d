/*
 * Answers with the validation code from the system's delivery information, read again on each
 * call; the request parameter is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.ImmutableSystem;

public final class ValidationCodeCommand implements DeliveryRequestCommand
{
   private final ImmutableSystem system;

   public ValidationCodeCommand (final ImmutableSystem system)
   {
      Validator.requireNonNull ("system", system);

      this.system = system;
   }

   @Override
   public final String getValue (String parameter)
   {
      return (this.system.getDeliveryInformation ().getValidationCode ());
   }
}

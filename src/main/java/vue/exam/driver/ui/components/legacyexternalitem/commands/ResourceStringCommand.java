/*
 * Looks up the parameter as a key among the "System.UserInterface" property resources and returns
 * its text, or an empty string when no value is found.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.NullArgumentException;
import com.dorlera.util.Validator;

import vue.exam.core.resource.ResourceContainer;

public final class ResourceStringCommand implements DeliveryRequestCommand
{
   private final ResourceContainer resContainer;

   public ResourceStringCommand (final ResourceContainer resContainer )
   {
      Validator.requireNonNull ("resContainer", resContainer);

      this.resContainer = resContainer;
   }

   @Override
   public final String getValue (String parameter)
   {
      // A null key fails with a NullArgumentException naming "parm" and never reaches the resource
      // lookup.
      if (parameter == null)
      {
         throw new NullArgumentException ("parm");
      }

      String retval = this.resContainer.getPropertyResource (
            "System.UserInterface", parameter);

      if (retval == null)
      {
         retval = "";
      }

      return (retval);
   }
}

/*
 * Resolves a support file name through the resource manager and returns the file's absolute path,
 * failing with MissingResourceException when no file comes back.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.io.File;
import java.util.MissingResourceException;

public final class SupportFilePathCommand implements DeliveryRequestCommand
{
   private final com.dorlera.exam.core.module.services.ResourceManager resourceManager;

   public SupportFilePathCommand (final com.dorlera.exam.core.module.services.ResourceManager resourceManager)
   {
      Validator.requireNonNull ("resourceManager", resourceManager);

      this.resourceManager = resourceManager;
   }

   @Override
   public final String getValue (String resourceName)
   {
      Validator.requireNonNull ("parm", resourceName);

      // The second argument is passed as null. A null result is reported as a
      // MissingResourceException whose class name is "SupportFile" and whose key is the requested
      // name.
      File resource = this.resourceManager.getResource (
            resourceName, null);

      if (resource == null)
      {
         final StringBuilder sb = new StringBuilder ();
         sb.append ("The requested support file \"");
         sb.append (resourceName);
         sb.append ("\" could not be located in the exam store");
         throw (new MissingResourceException (sb.toString (), "SupportFile",
                                              resourceName));
      }

      return (resource.getAbsolutePath ());
   }
}

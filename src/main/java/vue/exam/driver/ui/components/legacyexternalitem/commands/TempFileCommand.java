/*
 * Creates a new empty temporary file named "swf-…tmp" and returns its absolute path. The file goes
 * in the directory named by the parameter, or in the installation's temp directory when the
 * parameter is null or empty.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.io.File;
import java.io.IOException;

import vue.exam.core.script.api.Installation;

public final class TempFileCommand implements DeliveryRequestCommand
{
   private final Installation installation;

   public TempFileCommand (final Installation installation)
   {
      Validator.requireNonNull ("installation", installation);

      this.installation = installation;
   }

   @Override
   public final String getValue (String parameter)
   {
      try
      {
         File dir;

         if ( (parameter == null) || ("".equals (parameter)))
         {
            dir = this.installation.getTempDirectory ();
         }
         else
         {
            dir = new File (parameter);
         }

         // createTempFile picks a name not already used in that directory, and deleteOnExit
         // removes the file when the JVM exits normally. An IOException, for example for a missing
         // directory, is rethrown unchecked.
         File file = File.createTempFile ("swf-", ".tmp", dir);
         file.deleteOnExit ();

         return (file.getAbsolutePath ());
      }
      catch (final IOException e)
      {
         throw (new RuntimeException (e));
      }
   }
}

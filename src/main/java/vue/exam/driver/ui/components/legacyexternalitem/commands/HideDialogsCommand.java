/*
 * Runs as a command that asks the wrapped ShowMessageCommand to hide its open dialogs, then always
 * reports success by returning true.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

public final class HideDialogsCommand
{
   private final ShowMessageCommand showMessageCommand;

   public HideDialogsCommand (final ShowMessageCommand showMessageCommand)
   {
      Validator.requireNonNull (
            "showMessageCommand", showMessageCommand);

      this.showMessageCommand = showMessageCommand;
   }

   public final boolean execute ()
   {
      this.showMessageCommand.hideOpenDialogs ();

      return (true);
   }
}

/*
 * Closes a dialog. It hides the dialog and logs the title only if the dialog is visible, then
 * always disposes it.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.text.MessageFormat;

import javax.swing.JDialog;

final class DialogDisposeTask implements Runnable {

   private final JDialog dialog;
   private final String  title;

   DialogDisposeTask(String title, JDialog dialog) {

      this.title = title;

      Validator.requireNonNull("dialog", dialog);
      this.dialog = dialog;
   }

   @Override
   public final void run() {

      if (this.dialog.isVisible()) {

         // A null title is logged as "unknown".
         DialogManager.logger.info(MessageFormat.format("Dialog \"{0}\" Closed", this.title == null ? "unknown" : this.title));
         this.dialog.setVisible(false);
      }

      this.dialog.dispose();
   }
}

/*
 * Suspends the application controller, then gives focus to a modal dialog or brings a non-modal
 * one to the front.
 */
package vue.exam.driver.ui.dialog;

import javax.swing.JDialog;

final class DialogFocusTask implements Runnable {

   final JDialog dialog;
   final DialogManager owner;

   DialogFocusTask(DialogManager owner, JDialog dialog) {

      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void run() {

      owner.applicationController.suspend();

      if (dialog.isModal()) {

         dialog.requestFocusInWindow();
      }
      else {

         dialog.toFront();
      }
   }
}

package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import vue.exam.driver.ui.generation.templating.model.dialog.ReconfirmationStrategy;

/**
 * Runs follow-up work once the dialog closes. It unregisters itself so it fires only once per
 * dialog. It shows a second confirmation only when the holder's option listener is a
 * ReconfirmationStrategy requiring one.
 */
final class ReconfirmationWindowListener extends WindowAdapter {

   final RestorableDialog2 dialog;
   final DialogOptionsHost host;
   final SizeConstrainedFactory holder;

   ReconfirmationWindowListener(final SizeConstrainedFactory holder, final RestorableDialog2 dialog, final DialogOptionsHost host) {

      super();

      this.holder = holder;
      this.dialog = dialog;
      this.host = host;
   }

   /* (non-Javadoc)
    * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
    */
   @Override
   public final void windowClosed(final WindowEvent e) {

      super.windowClosed(e);
      dialog.removeWindowListener(this);

      if (holder.optionListener instanceof ReconfirmationStrategy) {

         final ReconfirmationStrategy optionListener = (ReconfirmationStrategy) holder.optionListener;
         if (optionListener.requireSecondConfirmation()) {
            optionListener.getSecondConfirmation().showReconfirmationDialog();
         }
      }

      // Runs whether or not reconfirmation happened, so the option listener never stays registered
      // on the host.
      host.removeOptionSelectedListener(holder.optionListener);
   }
}

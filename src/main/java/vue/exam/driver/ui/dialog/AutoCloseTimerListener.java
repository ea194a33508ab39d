/*
 * Counts timer ticks down from the config's durationInSeconds. Once the count reaches zero or
 * below, it stops the Timer that fired and asks the DialogManager to close config.dialogId. A
 * duration of 3 closes on the third tick, and 0 closes on the first.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

final class AutoCloseTimerListener implements ActionListener {

   private       int           remaining;
   final DialogManager    owner;
   final OneShotDialogFactory config;

   AutoCloseTimerListener(OneShotDialogFactory config, DialogManager owner) {

      this.config = config;
      this.owner = owner;
      this.remaining = this.config.durationInSeconds;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {

      this.remaining = this.remaining - 1;

      if (this.remaining <= 0) {
    	  ((Timer)e.getSource()).stop();

         try {
            this.owner.closeDialog(this.config.dialogId);
         }
         catch (final Exception e1) {
            // Closing failures are rethrown unchecked because actionPerformed cannot declare
            // checked exceptions.
            throw new RuntimeException(e1);
         }
      }
   }
}

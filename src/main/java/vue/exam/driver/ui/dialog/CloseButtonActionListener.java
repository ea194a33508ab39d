package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fits the target button's window to its maximum size when an action fires.
 */
final class CloseButtonActionListener implements ActionListener {

   private final WindowFitButton target;

   CloseButtonActionListener(WindowFitButton target) {

      // The target must not be null.
      Validator.requireNonNull("button", target);
      this.target = target;
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   @Override
   public final void actionPerformed(final ActionEvent e) {

      WindowFitButton.fitToMaximumSize(this.target);
   }
}

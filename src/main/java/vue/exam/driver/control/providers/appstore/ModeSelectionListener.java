package vue.exam.driver.control.providers.appstore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.core.content.CalculatorType2;

/**
 * Action listener for {@link CalculatorApplication} that selects
 * what kind of calculator is built and displayed.
 * <p>
 *
 */
final class ModeSelectionListener
      implements ActionListener {

   final CalculatorType2 mode;
   final CalculatorApplication owner;

   ModeSelectionListener(
         final CalculatorApplication owner,
         final CalculatorType2 mode) {

      this.owner = owner;
      this.mode = mode;
   }

   @Override
   public final void actionPerformed(
         final ActionEvent evt) {

      // The panel is rebuilt only when the mode actually changes, so choosing the current mode
      // again does nothing.
      if (!mode.equals(owner.mode)) {
         owner.mode = mode;
         owner.buildCalculatorPanel();
      }
   }
}

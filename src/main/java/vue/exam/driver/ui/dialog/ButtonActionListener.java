package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Private component for implementing <code>ActionListener</code>
 * behavior.<br/><br/>
 *
 */
final class ButtonActionListener implements ActionListener {

  /**
   * Reference to source button being wrapped.
   */
  private final CloseWindowButton button;

  /**
   * Generate a new <code>ButtonActionListener</code> associated
   * with the provided {@link CloseWindowButton}.
   * @param button the relevant button using this listener.
   */
  ButtonActionListener(final CloseWindowButton button) {
    super();
    // Rejected at construction so a click never meets a missing button.
    Validator.requireNonNull("button", button);
    this.button = button;
  }//end Constructor(CloseWindowButton)

  /**
   * {@inheritDoc}
   */
  @Override
  public final void actionPerformed(final ActionEvent e) {
    // Every action event goes to the button's own action.
    CloseWindowButton.hideWindow(this.button);
  }//end actionPerformed
}//end class ButtonActionListener

package vue.exam.driver.ui.dialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Implementation of {@link AbstractAction} that brings the {@link Window}
 * after the given one in the focus cycle to the front.<br/><br/>
 *
 */
final class RemoveFocusAction extends AbstractAction {

  /**
   * The target window.
   */
  final Window window;

  /**
   * Manager for focus switching.
   */
  final WindowFocusCycle focusManager;

  /**
   * Initialize a new <code>RemoveFocusAction</code> for the
   * provided <code>Window</code>.
   * @param focusManager the manager for the UI.
   * @param window the target window.
   */
  RemoveFocusAction(final WindowFocusCycle focusManager, final Window window) {
    super();
    this.focusManager = focusManager;
    this.window = window;
  }//end Constructor(WindowFocusCycle,Window)

  /**
   * {@inheritDoc}
   */
  @Override
  public final void actionPerformed(final ActionEvent e) {
    WindowFocusCycle.focusNextWindow(this.focusManager, this.window);
  }//end actionPerformed
}//end class RemoveFocusAction

package vue.exam.driver.ui.dialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Implementation of {@link AbstractAction} that removes a {@link Window}
 * from the focus manager.<br/><br/>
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
  final AdaptiveSelector focusManager;

  /**
   * Initialize a new <code>RemoveFocusAction</code> for the
   * provided <code>Window</code>.
   * @param focusManager the manager for the UI.
   * @param window the target window.
   */
  RemoveFocusAction(final AdaptiveSelector focusManager, final Window window) {
    super();
    this.focusManager = focusManager;
    this.window = window;
  }//end Constructor(AdaptiveSelector,Window)

  /**
   * {@inheritDoc}
   */
  @Override
  public final void actionPerformed(final ActionEvent e) {
    // Removes only this window from the focus manager; the window itself stays open.
    this.focusManager.remove(this.window);
  }//end actionPerformed
}//end class RemoveFocusAction

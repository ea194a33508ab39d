package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Custom Window listener adapter that removes keyboard focus listeners that are no longer needed when the window is closed.
 */
final class FocusCleanupAdapter extends WindowAdapter
{
  /**
   * The <code>DialogOptionsHost</code> around the component's parent.
   */
  final DialogOptionsHost container;
  
  /**
   * Focus listener.
   */
  final FocusRequester focusListener;
  
  /**
   * Associated dialog.
   */
  final JDialog dialog;
  
  /**
   * Parent component.
   */
  final OptionDialogButton owner;
  
  FocusCleanupAdapter(OptionDialogButton owner, DialogOptionsHost container, FocusRequester focusListener, JDialog dialog)
  {
    super();
    
    this.owner = owner;
    this.container = container;
    this.focusListener = focusListener;
    this.dialog = dialog;
  }
  
  /*
   * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
   */
  @Override
  public final void windowClosed(WindowEvent e)
  {
    /* Free resources. */
    this.container.removeFocusListener(this.focusListener);
    // Removes itself last so this cleanup runs once.
    this.dialog.removeWindowListener(this);
  }
}

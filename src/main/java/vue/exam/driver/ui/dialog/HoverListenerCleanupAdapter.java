package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Custom Window listener adapter that removes the specified cursor listener when the window is closed.
 */
final class HoverListenerCleanupAdapter extends WindowAdapter
{
  /**
   * <code>JPanel</code> parent.
   */
  final CloseButtonPanel owner;
  
  /**
   * Associated dialog.
   */
  final JDialog dialog;
  
  /**
   * Cursor listener.
   */
  final CursorHoverListener mouseListener;

  /**
   * Constructor.
   * 
   * @param owner The <code>JPanel</code> parent.
   * @param dialog Associated dialog.
   * @param mouseListener Cursor listener.
   */
  HoverListenerCleanupAdapter(CloseButtonPanel owner, JDialog dialog, CursorHoverListener mouseListener)
  {
    super();
    
    // windowClosed fires only once the dialog is disposed, so a dialog that is merely hidden keeps
    // both listeners attached.
    this.owner = owner;
    this.dialog = dialog;
    this.mouseListener = mouseListener;
  }

  /*
   * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
   */
  @Override
  public final void windowClosed(WindowEvent e)
  {
    // Detaches itself and the hover listener after close so the closed dialog holds no references
    // through them.
    super.windowClosed(e);

    /* Free resources. */
    dialog.removeWindowListener(this);
    // This must be the same listener instance that was added to owner; any other instance is not
    // removed.
    owner.removeMouseListener(mouseListener);
  }
}

package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Custom Window listener event adapter that removes the instance {@link DragHandler} when the window is closed.
 */
final class MouseCleanupAdapter extends WindowAdapter
{
  /**
   * DialogBackgroundPanel reference.
   */
  final DialogBackgroundPanel component;
  
  /**
   * Custom listener to free.
   */
  final DragHandler listener;
  
  /**
   * Window to listen to.
   */
  final JDialog dialog;
  
  /**
   * Constructor.
   * 
   * @param component DialogBackgroundPanel reference.
   * @param window Window to listen to.
   * @param listener Custom listener to free.
   */
  MouseCleanupAdapter(DialogBackgroundPanel component, JDialog window, DragHandler listener)
  {
    super();
    
    this.component = component;
    this.dialog = window;
    this.listener = listener;
  }
  
  /*
   * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
   */
  @Override
  public final void windowClosed(WindowEvent e)
  {
    // Both mouse and motion registrations are removed because DragHandler is registered as both.
    super.windowClosed(e);

    /* Free resources. */
    this.dialog.removeWindowListener(this);
    this.component.removeMouseListener(this.listener);
    this.component.removeMouseMotionListener(this.listener);
  }
}

package vue.exam.driver.ui.dialog;

import java.awt.Cursor;

/**
 * Runnable that restores the default cursor on the drag handler's component, for posting to the
 * event thread.
 */
final class ResetCursorTask implements Runnable
{
  /**
   * Drag handler whose component gets the default cursor back.
   */
  final DragHandler owner;
  
  ResetCursorTask(DragHandler owner)
  {
    super();
    
    this.owner = owner;
  }
  
  /*
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run()
  {
    /* Set the cursor back to the default type. */
    owner.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}

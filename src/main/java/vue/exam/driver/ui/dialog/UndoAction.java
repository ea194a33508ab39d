package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import pearson.exam.ui.UndoHistory;

/**
 * Action that undoes the last edit of the scratch pad.
 */
final class UndoAction extends AbstractAction
{
  /**
   * Constant used for object serialization.
   */
  private static final long serialVersionUID = 2102557800211142138L;
  
  /**
   * Owner.
   */
  final ScratchPadTextPane pad;
  
  /**
   * Constructor.
   * 
   * @param pad Owner.
   * @param name Undo name.
   */
  UndoAction(ScratchPadTextPane pad, String name)
  {
    super(name);
    
    this.pad = pad;
  }

  /*
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // The undo and the button state updates run under the pad lock so they match the same history
    // state.
    synchronized (pad.lock)
    {
      final UndoHistory undoHistory = pad.undoManager;

      if (undoHistory.canUndo())
      {
        undoHistory.undo();

        // Button states are refreshed only when an undo happened.
        pad.undoButton.setEnabled(undoHistory.canUndo());
        pad.redoButton.setEnabled(undoHistory.canRedo());
      }
    }

    /* Give the document back focus. */
    pad.requestFocusInWindow();
  }

  /*
   * @see java.lang.Object#clone()
   */
  @Override
  public final Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}

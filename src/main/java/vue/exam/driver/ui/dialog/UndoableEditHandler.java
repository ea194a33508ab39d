/*
 * Records every undoable edit from the scratch pad in its undo manager. It then enables or
 * disables the undo and redo buttons to match.
 */
package vue.exam.driver.ui.dialog;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

final class UndoableEditHandler implements UndoableEditListener {

   final ScratchPadTextPane editor;

   UndoableEditHandler(ScratchPadTextPane editor) {

      this.editor = editor;
   }

   /* (non-Javadoc)
    * @see javax.swing.event.UndoableEditListener#undoableEditHappened(javax.swing.event.UndoableEditEvent)
    */
   @Override
   public final void undoableEditHappened(final UndoableEditEvent e) {

      // The editor's lock serialises these updates with any other code holding the same lock.
      synchronized (editor.lock) {

         try {

            final var histor = editor.undoManager;

            histor.addEdit(e.getEdit());

            editor.undoButton.setEnabled(histor.canUndo());
            editor.redoButton.setEnabled(histor.canRedo());
         }
         catch (final Throwable t) {

            // Any Throwable, including Errors, is escalated instead of propagated back into the
            // document.
            editor.errorHandler.escalateCriticalFailure(t);
         }
      }
   }
}

/*
 * Swing action that logs an undo record when a recorder is set, then undoes the last edit under
 * the undo manager's lock, refreshes buttons and refocuses the text pane.
 */
package pearson.counter;

import com.dorlera.exam.delivery.log.records.editor.UndoRecord;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UndoAction extends AbstractAction{

    final EssayMediator editor;

    /**
     * constructs a undo action
     * @param aEditor mediator the action works on
     * @param aActionName action name
     */
    UndoAction(final EssayMediator aEditor, final String aActionName){
        super(aActionName);
        editor=aEditor;

    }

	@Override
	public final void actionPerformed(final ActionEvent e) {
		EssayMediator.logger.info("undo");
        // The record is written before the undo runs, and even when nothing can be undone.
        if(editor.recorder!=null)
			editor.recorder.recordToLog(new UndoRecord());
        synchronized (editor.undoManager) {
        	if (editor.undoManager.canUndo()) {
                editor.undoManager.undo();                
            	editor.buttonPanel.updateState();
            }
		}
        editor.textPane.requestFocusInWindow();
        }
        
}

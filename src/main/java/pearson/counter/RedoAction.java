/*
 * Swing action that redoes the last undone edit via the mediator's undo manager, refreshes the
 * buttons, logs a record if a recorder exists, and refocuses the text pane.
 */
package pearson.counter;

import com.dorlera.exam.delivery.log.records.editor.RedoRecord;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RedoAction extends AbstractAction{

    final EssayMediator editor;

    /**
     * constructs a redo action
     * @param aEditor mediator the action works on
     * @param name action name
     */
    RedoAction(final EssayMediator aEditor,final String name) {
        super(name);
        editor=aEditor;        
    }

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		EssayMediator.logger.info("redo");
		// Holding the manager's lock keeps canRedo and redo together against other code locking
		// it.
		synchronized (editor.undoManager) {
			if (editor.undoManager.canRedo()) {
	            editor.undoManager.redo();	           
	            editor.buttonPanel.updateState();
	        }	
		}
        // Logged even when nothing was redone.
        if(editor.recorder!=null)
			editor.recorder.recordToLog(new RedoRecord());
        editor.textPane.requestFocusInWindow();
	}

}

package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import pearson.exam.ui.UndoHistory;

/**
 * Action for handling redo events.
 */
final class RedoAction extends AbstractAction
{
	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = 2297035076427322334L;
	/**
	 * The text pane.
	 */
	final ScratchPadTextPane textPane;

	/**
	 * Constructor.
	 * @param aTextPane the text pane
	 * @param name the name of the action
	 */
	RedoAction(final ScratchPadTextPane aTextPane, final String name)
	{
		super(name);
		this.textPane = aTextPane;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		// Redo and the button updates share the pane's lock, so the undo and redo buttons always
		// match the history state. With nothing to redo, nothing changes.
		synchronized (this.textPane.lock) {
			final UndoHistory redoUndoHistory = this.textPane.undoManager;

			if(redoUndoHistory.canRedo()) {

				redoUndoHistory.redo();

				this.textPane.undoButton.setEnabled(redoUndoHistory.canUndo());
				this.textPane.redoButton.setEnabled(redoUndoHistory.canRedo());
			}
		}

		// Focus goes back to the pane even when nothing was redone, so typing continues after
		// clicking the button.
		this.textPane.requestFocusInWindow();
	}

	//  Makes cloning publicly available
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}

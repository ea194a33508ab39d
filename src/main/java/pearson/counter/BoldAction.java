package pearson.counter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action that toggles the bold styling on a range of text within the text pane.
 */
final class BoldAction extends AbstractAction {

	/**
	 * The editor instance for which this action operates.
	 */
	final EssayMediator editor;


	/**
	 * Constructs a new action for the specified editor.
	 * 
	 * @param editorArg The editor instance used by this action.
	 * @param actionName The name used by this action.
	 */
	BoldAction(EssayMediator editorArg, String actionName) {

		super(actionName);
		
		this.editor = editorArg;
		
	}
	

	/**
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent evtArg) {

		EssayMediator.logger.info(this.getValue(Action.NAME));
		
		// Focus goes back to the text pane after toggling so the user can keep typing.
		this.editor.document.bold();
		this.editor.textPane.requestFocusInWindow();
		
	}
}

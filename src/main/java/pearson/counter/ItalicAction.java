package pearson.counter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class ItalicAction extends AbstractAction{

    final EssayMediator editor;

    /**
     * constructs a italic action
     * @param aEditor mediator the action works on
     * @param name action name
     */
    ItalicAction(final EssayMediator aEditor,final String name) {
        super(name);
        editor=aEditor;
    }

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
        EssayMediator.logger.info(this.getValue(Action.NAME));
        // Toggles italic through the document, which also updates the toolbar button states.
        editor.document.italic();
        // Focus goes back to the text pane after the toolbar click.
        editor.textPane.requestFocusInWindow();
	}

}

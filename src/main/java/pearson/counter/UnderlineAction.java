package pearson.counter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class UnderlineAction extends AbstractAction{

    final EssayMediator editor;

    /**
     * constructs a underline action
     *
     * @param aEditor mediator the action works on
     * @param name action name
     */
    UnderlineAction(final EssayMediator aEditor,final String name) {
        super(name);
        editor=aEditor;
    }

	@Override
	public final void actionPerformed(final ActionEvent e) {
        EssayMediator.logger.info(this.getValue(Action.NAME));
        // This only toggles the pending flag and the selection's style; the document decides where
        // it applies.
        editor.document.underline();
        // Focus returns to the text so the caret stays usable after a toolbar click.
        editor.textPane.requestFocusInWindow();
	}

}

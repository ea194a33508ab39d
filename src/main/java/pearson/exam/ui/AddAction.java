/*
 * Swing action that shows the name given at construction and passes each trigger straight to its
 * owner's onAddAction callback.
 */
package pearson.exam.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AddAction extends AbstractAction {

	private static final long serialVersionUID = -3756346182175991490L;

	final ScannedResponseComponent owner;

	AddAction(final ScannedResponseComponent owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		this.owner.onAddAction();
	}
}

package pearson.exam.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class does not do anything. An Action created from this Class is a no-op.
 * 
 */
final class NoOpAction extends AbstractAction {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 8891194336375278318L;

	/**
	 * Kept empty so an action can be bound to a key to swallow it.
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// do nothing
	}
}

/*
 * Runnable that holds a boolean and a button and, when run, passes both unchanged to
 * ChoiceButton.removeFromParent.
 */
package pearson.response2;

import javax.swing.AbstractButton;

final class ButtonStateUpdater implements Runnable {
	
	final boolean state;
	final AbstractButton widget;
	
	ButtonStateUpdater(final boolean state, final AbstractButton widget) {
		this.state = state;
		this.widget = widget;
	}
	
	@Override
	public final void run() {
		final boolean value = state;
		final AbstractButton widget = this.widget;
		ChoiceButton.removeFromParent(value, widget);
	}
}

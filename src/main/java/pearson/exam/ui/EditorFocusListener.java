/*
 * When its component gains focus, moves keyboard focus into the essay editor in the owner's
 * browser view through JavaScript, but only once the owner's scriptReady flag is set.
 */
package pearson.exam.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class EditorFocusListener extends FocusAdapter {

	final AdvEssayInputComponent owner;

	EditorFocusListener(final AdvEssayInputComponent owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(final FocusEvent event) {

		super.focusGained(event);

		if (this.owner.scriptReady.get()) {
			this.owner.browserView.executeJavaScript("essay.editor.focus()");
		}
	}
}

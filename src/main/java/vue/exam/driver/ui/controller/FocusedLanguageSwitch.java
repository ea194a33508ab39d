/*
 * Event-thread task that makes the given text component unfocusable, selects the language entry
 * through DefaultInputMethodController, then restores focusability and requests focus back.
 */
package vue.exam.driver.ui.controller;

import javax.swing.text.JTextComponent;

import pearson.ime.LanguageEntry;

final class FocusedLanguageSwitch implements Runnable {

	final DefaultInputMethodController owner;
	final JTextComponent component;

	final LanguageEntry entry;

	FocusedLanguageSwitch(DefaultInputMethodController owner, JTextComponent jtextComponent, final LanguageEntry languageEntry) {
		this.owner = owner;
		this.component = jtextComponent;
		this.entry = languageEntry;
	}

	@Override
	public final void run() {
		// A null component is allowed; the entry is still selected.
		if (component != null) {
			component.setFocusable(false);
		}
		owner.selectInputMethod(entry);

		// give the focus back to the text component
		if (component != null) {
			component.setFocusable(true);
			component.requestFocusInWindow();
		}
	}
}

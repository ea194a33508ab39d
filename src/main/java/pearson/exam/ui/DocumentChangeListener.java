/*
 * Document listener that answers every insert, remove or attribute change in a text document by
 * asking the owning filter box to refresh its button icon.
 */
package pearson.exam.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {

	private final FilterBox owner;

	DocumentChangeListener(final FilterBox nameFilter) {
		super();
		this.owner = nameFilter;
	}

	@Override
	public final void insertUpdate(final DocumentEvent e) {
		this.owner.updateButtonIcon();
	}

	@Override
	public final void removeUpdate(final DocumentEvent e) {
		this.owner.updateButtonIcon();
	}

	@Override
	public final void changedUpdate(final DocumentEvent e) {
		this.owner.updateButtonIcon();
	}
}

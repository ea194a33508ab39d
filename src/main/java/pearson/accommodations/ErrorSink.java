package pearson.accommodations;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows the dialog's validation errors to the user, one message at a time.
 */
final class ErrorSink {
	private final Component parent;

	ErrorSink(final Component parent) {
		this.parent = parent;
	}

	/**
	 * Shows the message in a modal error box over the parent.
	 */
	final void showError(final String message) {
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}
}

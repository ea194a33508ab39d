/*
 * Handles the Cancel button and the Escape key by storing CANCEL as the dialog's response and
 * hiding the dialog, so the caller can read the outcome afterwards.
 */
package pearson.encryptdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pearson.dialog2.DialogResponse;

/**
 * Clears the selected response and hides the dialog
 */
final class CancelListener implements ActionListener {
	final EncryptionDialog dialog;

	CancelListener(EncryptionDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent ae) {
		this.dialog.selectedResponse = DialogResponse.CANCEL;
		this.dialog.setVisible(false);
	}
}

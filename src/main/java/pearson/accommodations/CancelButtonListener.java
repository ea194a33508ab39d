/*
 * Sets CANCEL as the dialog's response and hides the dialog, so code reading selectedResponse
 * afterwards sees a cancellation.
 */
package pearson.accommodations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pearson.dialog2.DialogResponse;

final class CancelButtonListener implements ActionListener {
	final DeliveryOptionsDialog dialog;
	
	CancelButtonListener(DeliveryOptionsDialog instance) {
		dialog = instance;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.selectedResponse = DialogResponse.CANCEL;
    	dialog.setVisible(false);			
	}
	
}

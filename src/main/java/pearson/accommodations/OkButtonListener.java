/*
 * Handles the OK button in two steps. It validates and saves the profile first, and on errors
 * switches to the profile editor tab and shows each message. If that passes, it checks the zoom
 * factor. The dialog is accepted and hidden only when both pass; a bad zoom selects and focuses
 * the zoom field and reports one error.
 */
package pearson.accommodations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import pearson.dialog2.DialogResponse;
import pearson.resources.DialogMessages;

final class OkButtonListener implements ActionListener {
	final DeliveryOptionsDialog dialog;
	
	OkButtonListener(DeliveryOptionsDialog instance) {
		dialog = instance;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
        Collection<String> err;            
        // Validate profile               
        if (!(err = dialog.profileEditor.performValidateAndSaveProfile()).isEmpty()) {
            // Switch to profile editor tab
            dialog.tabs.setSelectedComponent(dialog.profileEditor);
            // Show error messages
            for (String msg : err) {
            	dialog.errorDisplay.showError(msg);
            }
            return;
        }

        // A NumberFormatException while reading the zoom factor is handled the same way as an
        // out-of-range value.
        try {
            // Check zoom level
            Integer zoom = dialog.getZoomFactor();
            // The accepted range is 100 to 1000 inclusive; for example, 50 or 1200 goes to the
            // error branch.
            if (zoom.intValue() >= 100 && zoom.intValue() <= 1000) {
            	dialog.selectedResponse = DialogResponse.ACCEPT;
                dialog.setVisible(false);
            }
            else {
            	dialog.accommodationsPanel.selectAllZoomFactors();
            	dialog.accommodationsPanel.focusOnZoomFactor();
            	dialog.errorDisplay.showError(DialogMessages.INVALID_ZOOM_LEVEL);
            }
        } catch (NumberFormatException ex) {
        	dialog.accommodationsPanel.selectAllZoomFactors();
        	dialog.accommodationsPanel.focusOnZoomFactor();
        	dialog.errorDisplay.showError(DialogMessages.INVALID_ZOOM_LEVEL);
        }		
	}
}

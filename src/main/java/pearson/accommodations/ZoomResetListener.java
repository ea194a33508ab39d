package pearson.accommodations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that unchecks the zoom check box and resets the zoom factor
 * 
 *
 */
final class ZoomResetListener implements ActionListener {
	final AccommodationsPanel owner;
	
	ZoomResetListener(AccommodationsPanel instance) {
		owner = instance;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
        // Uncheck zoom mode
        owner.zoomCheckBox.setSelected(false);
        // Toggle zoom factor combo boxes
        owner.zoomFactorCombo.setEnabled(owner.zoomCheckBox.isSelected());
        // If unchecked then reset combo value
        if (!owner.zoomCheckBox.isSelected()) {
        	// Reset value
        	owner.zoomFactorCombo.setSelectedItem("100");
        }
	}
	
}

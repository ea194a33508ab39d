package pearson.accommodations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zoom check box listener
 * 
 *
 */
final class ZoomComboListener implements ActionListener {
	
	final AccommodationsPanel owner;
	
	ZoomComboListener(AccommodationsPanel instance) {
		owner = instance;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
        // De-select standard zoom factor check box
        owner.standardZoomCheckBox.setSelected(false);
        // Toggle zoom factor combo boxes
        owner.zoomFactorCombo.setEnabled(owner.zoomCheckBox.isSelected());
        // If unchecked then reset combo value
        if (!owner.zoomCheckBox.isSelected()) {
        	// Reset value
        	owner.zoomFactorCombo.setSelectedItem("100");
        }
	}
}

/*
 * Refreshes the owning dialog's delivery frame sizes each time a display adaptor is picked from
 * its combo box.
 */
package pearson.accommodations;

import java.awt.GraphicsDevice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Refreshes the screen resolutions when a display adaptor is selected.
 *
 */
final class ScreenSelectionListener implements ItemListener {
    final DeliveryOptionsDialog owner;

    ScreenSelectionListener(DeliveryOptionsDialog editDialog) {
        owner = editDialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one, so
        // checking for SELECTED refreshes once per change.
        if (ItemEvent.SELECTED == event.getStateChange()) {
            // The combo's items must be GraphicsDevice instances for this cast to succeed.
            DeliveryOptionsDialog.populateDeliveryFrameSizes(owner, (GraphicsDevice) owner.displayAdaptorComboBox.getSelectedItem());
        }
    }
}

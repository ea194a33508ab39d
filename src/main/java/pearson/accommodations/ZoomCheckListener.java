package pearson.accommodations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for the time limit check box
 * 
 *
 */
final class ZoomCheckListener implements ActionListener {
	/**
	 * Field is read on every event, so the owning panel must have created the time limit check box
	 * and spinner before the first click.
	 */
	final AccommodationsPanel owner;
	
	ZoomCheckListener(AccommodationsPanel instance) {
		owner = instance;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
        // Toggle state of time limit spinner field
        owner.timeLimitSpinner.setEnabled(owner.timeLimitCheckBox.isSelected());
        if (!owner.timeLimitCheckBox.isSelected()) {
            // Clearing the box also zeroes the spinner, so an unchecked box never leaves a stale
            // limit behind.
            owner.timeLimitSpinner.setValue(Integer.valueOf(0));
        }
	}
	
}

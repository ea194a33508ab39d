/*
 * Enables the rename and remove buttons only while a combo entry other than index 0 is selected;
 * selecting index 0 also disables save. Does nothing when enabled is false.
 */
package pearson.profile2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableToggleListener implements ActionListener {

	final boolean enabled;
	final ProfileFilePanel owner;


	EnableToggleListener(ProfileFilePanel owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
	}

	public final void actionPerformed(ActionEvent e) {
		boolean b = owner.profileCombo.getSelectedIndex() != 0;
		if (enabled) {
			owner.renameButton.setEnabled(b);
			owner.removeButton.setEnabled(b);
			if (!b)
				owner.saveButton.setEnabled(b);
		}
	}
}

/*
 * Once clearProfileSelectionListeners installs it, keeps the manage-mode buttons in step with the
 * combo: rename and remove are enabled only while an entry past the placeholder at index 0 is
 * selected, and save is switched off when the placeholder is chosen.
 */
package pearson.profile2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProfileSelectionHandler
implements ActionListener
{
    final ProfileFilePanel panel;

    ProfileSelectionHandler(ProfileFilePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        boolean isRealSelection = this.panel.profileCombo.getSelectedIndex() != 0;
        // Outside manage mode these buttons are null and nothing changes.
        if (this.panel.renameButton != null)
        {
            this.panel.renameButton.setEnabled(isRealSelection);
            this.panel.removeButton.setEnabled(isRealSelection);
            if (!isRealSelection)
            {
                this.panel.saveButton.setEnabled(isRealSelection);
            }
        }
    }
}

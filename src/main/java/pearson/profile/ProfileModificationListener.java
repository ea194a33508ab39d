/*
 * Relays an edit in any section table of a ProfilePanel by flagging both that panel's profile
 * manager and its file selector as modified.
 */
package pearson.profile;

import pearson.profile2.ModifiedListener;

public final class ProfileModificationListener implements ModifiedListener {

    final ProfilePanel profilePanel;

    public ProfileModificationListener(ProfilePanel aProfilePanel) {
        profilePanel = aProfilePanel;
    }

    @Override
    public final void modified() {
        profilePanel.profileController.setModified(true);
        profilePanel.profileSelector.modified(true);
    }

}

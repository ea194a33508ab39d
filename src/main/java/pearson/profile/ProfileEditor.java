package pearson.profile;

import javax.swing.JPanel;

/**
 * A panel that edits a profile and tells which profile is selected in it.
 */
public abstract class ProfileEditor extends JPanel
{
    public abstract Profile getSelectedProfile();

    public abstract void setSelectedProfile(Profile profile);
}

/*
 * Contract for managing named profiles: creating, renaming, removing and saving them, tracking the
 * current profile by reference and the default profile, an unsaved-changes flag, and registering
 * ProfileListener observers.
 */
package pearson.profile2;

import java.util.Collection;

import pearson.profile.Profile;
import pearson.profile.ProfileReference;

public interface ProfileManager {
	public void addObserver(ProfileListener l);

	public void create(String newProfileName);
	
	public Profile getCurrentProfile();

	public ProfileReference getCurrentProfileReference();

	public Profile getDefaultProfile();

	public Collection<String> getProfileNames();

	public boolean isModified();
	
	public void remove();
	
	public void rename(String newProfileName);

	public void save();

	public void setCurrentProfileReference(
			ProfileReference profileReference);

	public void setModified(boolean modified);
}

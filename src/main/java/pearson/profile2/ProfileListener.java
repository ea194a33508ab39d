/*
 * Callback receiving the newly selected profile together with its reference.
 */
package pearson.profile2;

import pearson.profile.Profile;
import pearson.profile.ProfileReference;

public interface ProfileListener {

	public void notifyUpdateProfile(Profile newProfile,
			ProfileReference newProfileReference);
}

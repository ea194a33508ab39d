package pearson.profile2;

import java.io.File;
import java.util.Collection;

import pearson.profile.Profile;

/**
 * Allows to load/save {@link Profile} to/from a persistent place.
 * 
 * 
 */
public interface ProfileStore {

	/**
	 * Creates an empty Profile with the given name
	 * 
	 * @param name
	 *            name of the profile
	 */
	public Profile createProfile(String name);

	/**
	 * Gets the Default Profile
	 * 
	 * @return the Default Profile
	 */
	public Profile getDefaultProfile();

	/**
	 * Gets the profile with given name
	 * 
	 * @param file
	 *            the location of the profile
	 * @param name
	 *            name of the Profile
	 * @return a {@link Profile} with given name
	 */
	public Profile getProfile(File file, String name);

	/**
	 * Gets a Collection of the profiles at the given location
	 * 
	 * @return a Collection of Profile
	 */
	public Collection<Profile> getProfiles(File file);

	/**
	 * Removes the Profile with the given file and name from the Store.
	 * 
	 * @param name
	 *            name of Profile to remove
	 */
	public void removeProfile(File file, String name);

	/**
	 * Renames the Profile with the given oldName. The file is used to
	 * know where the Profile exists
	 * 
	 * @param file
	 *            the location of the profile
	 * @param oldName
	 *            name of the profile to rename
	 * @param newName
	 *            new name of Profile to rename
	 */
	public void renameProfile(File file, String oldName, String newName);

	/**
	 * Saves the content of a Profile to persistent storage
	 * 
	 * @param file
	 *            the location to save to
	 * @param profile
	 *            the Profile to be saved
	 */
	public void saveProfile(File file, Profile profile);
}

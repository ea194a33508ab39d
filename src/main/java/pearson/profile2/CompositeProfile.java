package pearson.profile2;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pearson.profile.Profile;
import pearson.profile.ProfileSection;

/**
 * Allows to combine 2 Profiles (1 default + 1 custom)
 * 
 * 
 */
public class CompositeProfile implements Profile {

	/**
	 * default Profile with default values
	 */
	private final Profile defaultProfile;
	private final Profile specificProfile;

	public CompositeProfile(Profile defaultProfile, Profile specificProfile) {
		Validator.requireNonNull("defaultProfile", defaultProfile);
		Validator.requireNonNull("specificProfile", specificProfile);
		this.defaultProfile = defaultProfile;
		this.specificProfile = specificProfile;
	}

	/**
	 * Merges the default data with the specific data for one section; specific values override
	 * defaults.
	 */
	public Map<Enum<?>, String> getData(ProfileSection section) {
		Map<Enum<?>, String> data = new HashMap<Enum<?>, String>(
				section.getFields().size());
		// load the default if valid
		Map<Enum<?>, String> defaultData = defaultProfile.getData(section);
		if (defaultData != null)
			data.putAll(defaultData);
		Map<Enum<?>, String> specificData = specificProfile.getData(section);
		if (specificData != null) {
			// then overwrite with custom properties
			// filter out properties that are not customs and don't decrease
			// default with data that is not customized
			for (Map.Entry<Enum<?>, String> entry : specificData.entrySet())
				if (entry.getValue() != null)
					data.put(entry.getKey(), entry.getValue());
		}
		// Returns a new mutable map on each call; changing it affects neither profile.
		return data;
	}

	public String getName() {
		// The combined profile takes the custom profile's name, never the default's.
		return specificProfile.getName();
	}

	/**
	 * Not supported, always throws an exception.
	 */
	public void setData(ProfileSection section, Map<Enum<?>, String> data) {
		throw new UnsupportedOperationException(
				"Unable to setData on CompositeProfile");
	}

}

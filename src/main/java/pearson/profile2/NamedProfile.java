/*
 * Holds a named profile's values as one map per ProfileSection, keyed by that section's field
 * enums. setData stores a copy only if the map covers every field of the section, and getData
 * returns a read-only view of that copy.
 */
package pearson.profile2;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;

import pearson.profile.Profile;
import pearson.profile.ProfileSection;

/**
 * Implementation of Profile
 * 
 *
 */
public final class NamedProfile implements Profile {

	/**
	 * Map of data by {@link ProfileSection}
	 */
	private final Map<ProfileSection, Map<Enum<?>, String>> data;
	
	/**
	 * Name of the profile
	 */
	private final String name;
	
	/**
	 * Constructor
	 * @param name the name of the profile, must not be null
	 */
	public NamedProfile(String name) {
		// A null name is rejected here, so getName never returns null.
		Validator.requireNonNull("name", (Object) name);
		this.data = new EnumMap<>(ProfileSection.class);
		this.name = name;
	}
	
	@Override
	public final Map<Enum<?>, String> getData(ProfileSection section) {
		return Collections.unmodifiableMap(data.get(section));
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final void setData(ProfileSection section,
			Map<Enum<?>, String> data) {
		Validator.requireNonNull("data", (Object) data);
		// Example: if the section's fields are A, B and C and data holds only A and C, the message
		// lists [B]; extra keys are accepted.
		if (!data.keySet().containsAll(section.getFields())) {
			HashSet<Enum<?>> missingKeys = new HashSet<>(section.getFields());
			missingKeys.removeAll(data.keySet());
			throw new IllegalArgumentException(
					new StringBuilder()
							.append("Profile Data missing following key(s):")
							.append(missingKeys).toString());
		}
		this.data.put(section, new EnumMap(data));
	}

}

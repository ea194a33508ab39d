package pearson.profile;

import java.util.Map;

/**
 * Section data as field-to-value maps, keyed by each section's field enum constants.
 */
public interface Profile {

    /**
     * Retrieves all the data for a profile section
     *
     * @param section Section whose data is required
     * @return a map with all data for a given section <field, value>
     */
    Map<Enum<?>, String> getData(ProfileSection section);

    /**
     * Return the name of the profile
     * @return the profile name
     */
    String getName();

    /**
     * Sets all the data for a profile section
     *
     * @param section Section whose data is set
     * @param data Data to be set for the section
     */
    void setData(ProfileSection section, Map<Enum<?>, String> data);

}

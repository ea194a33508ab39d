package pearson.profile;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * The profile keys that will be used as section of the
 * profile file.
 */
public enum ProfileSection {

    /**
     * Each section copies its field array, so getFields lists these values in their declaration
     * order.
     */
    USER("user", UserField.values()),
    DELIVERY("delivery", DeliveryField.values()),
    EXAM("exam", ExamField.values()),
    TEST_CENTER("test_center", TestCenterField.values()),
    NATIVE_DEMOGRAPHICS("native_demographics", DemographicField.values());


    private final Enum<?>[] fields;

    private final String name;


    /**
     * Constructs a new section key.
     *
     * @param sectionName a key to be represented in the profile file
     * @param sectionFields all available fields for the section
     */
    private ProfileSection(final String sectionName, final Enum<?>... sectionFields) {
        // Empty names or field lists fail when the enum class is loaded.
        Validator.requireNotEmpty("name", sectionName);
        Validator.requireNotEmpty("fields", sectionFields);

        name = sectionName;
        fields = new Enum<?>[sectionFields.length];
        System.arraycopy(sectionFields, 0, fields, 0, sectionFields.length);
    }

    /**
     * Return the profile type corresponding to given name
     * @param theName the profile name
     * @return the profile type corresponding to the field type
     */
    public static ProfileSection fromString(String theName) {
        // Matched against the section name such as "test_center", not the constant name, ignoring
        // case; an unknown name throws NoSuchElementException.
        Validator.requireNotEmpty("name", theName);

        for (ProfileSection type : values()) {
            if (type.toString().equalsIgnoreCase(theName)) {
                return type;
            }
        }

        throw new NoSuchElementException("Profile Type '" + theName + "' does not exist.");
    }

    /**
     * Tries to retrieve the enum associated to a field
     * @param fieldName the field name
     * @throws NoSuchElementException if field name doesn't exist
     */
    public final Enum<?> getFieldFromString(String fieldName) {
        // Linear search, ignoring case, over the section's field texts; this method never returns
        // null.
        Validator.requireNotEmpty("fieldName", fieldName);

        for (Enum<?> field : fields) {
            if (field.toString().equalsIgnoreCase(fieldName)) {
                return field;
            }
        }

        throw new NoSuchElementException("Profile Type " + toString() + " does not contain a field named " + fieldName);
    }

    /**
     * Returns the fields supported by this section
     * @return the field list
     */
    public final Collection<Enum<?>> getFields() {
        // A fixed-size list backed by the internal array; set on it would change the section's
        // fields.
        return Arrays.asList(fields);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        return name;
    }
}

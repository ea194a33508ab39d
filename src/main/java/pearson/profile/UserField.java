/*
 * Keys for the user section of a profile, covering name, address, contact and candidate
 * identifiers. toString returns each constant's stored text, and ProfileSection.getFieldFromString
 * compares that text case-insensitively, so DATEOFBIRTH is found under "date_of_birth".
 */
package pearson.profile;

public enum UserField {
    FIRST_NAME("first_name"),
    MIDDLE_INITIAL("middle_initial"),
    MIDDLE_NAME("middle_name"),
    LAST_NAME("last_name"),
    SUFFIX("suffix"),
    SALUTATION("salutation"),
    ADDRESS_LINE_1("address_line_1"),
    ADDRESS_LINE_2("address_line_2"),
    ADDRESS_LINE_3("address_line_3"),
    CITY("city"),
    POSTAL_CODE("postal_code"),
    STATE("state"),
    COUNTRY("country"),
    DATEOFBIRTH("date_of_birth"),
    EMAIL("email"),
    PHONE("phone"),
    COUNTRY_CODE("country_code"),
    EXTENSION("extension"),
    CANDIDATE_PRIMARY_ID("candidate_primary_id"),
    CANDIDATE_SECONDARY_ID("candidate_secondary_id");

    private final String text;

    private UserField(final String theText) {
        text = theText;
    }

    @Override
    public final String toString() {
        return text;
    }
}

/*
 * Keys for the delivery section of a profile; toString returns each constant's lowercase text,
 * which ProfileSection.getFieldFromString matches against resource keys.
 */
package pearson.profile;

public enum DeliveryField {
    CLIENT_REGISTRATION_ID("client_registration_id"),
    DELIVERY_DATE("delivery_date"),
    APPOINTMENT_DATE("appointment_date"),
    REGISTRATION_ID("registration_id"),
    POOLED_BREAK_TIME_REMAINING("pooled_break_time_remaining"),
    RESULT_STATUS("result_status");

    private final String text;

    private DeliveryField(final String theText) {
        text = theText;
    }

    @Override
    public final String toString() {
        return text;
    }
}

package pearson.webbrowser;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

/**
 * Exit status values whose display names are parsed from configuration text.
 */
public enum ExitStatus {

    DELIVERY_COMPLETE("DeliveryComplete"),
    DELIVERY_ERROR("DeliveryError");

    private final String displayName;

    /**
     * Constructs an <code>ExitStatus</code> with the specified display name.
     *
     * @param displayValue
     * The display name of the exit status.
     */
    private ExitStatus(String displayValue) {

        Validator.requireNonNull("name", displayValue);
        this.displayName = displayValue;
    }

    /**
     * Returns the display name of the <code>ExitStatus</code>.
     *
     * @return The display name.
     */
    @Override
    public final String toString() {

        return displayName;
    }

    /**
     * Parses a string representation of the exit status, ignoring case.
     *
     * @param operand
     * The string representation of the exit status.
     *
     * @return The corresponding {@code ExitStatus} object.
     */
    public static ExitStatus fromString(String operand) {

        Validator.requireNonNull("operand", operand);
        // Linear scan is fine for two constants; the first match wins, so display names must stay
        // distinct ignoring case.
        for (ExitStatus exitStatus : ExitStatus.values()) {
            if (exitStatus.toString().equalsIgnoreCase(operand)) {
                return exitStatus;
            }
        }
        // Matching is a case-insensitive comparison against the display name, not the constant
        // name, so "deliverycomplete" parses but "DELIVERY_COMPLETE" with the underscore does not.
        throw new NoSuchElementException("Invaid Exit Status: " + operand);
    }
}

package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Names the start estimate options; values are parsed case-insensitively by fromString.
 */
public enum StartEstimateType {
    PREVIOUS_ESTIMATE,
    BISECTION_ESTIMATE;

    /**
     * Parses an instance of this class from a {@link String}.
     *
     * @param s
     *            a string representation of a value of this class
     *
     * @return an instance of this class
     *
     * @throws IllegalArgumentException
     *             if the string value is not valid
     */
    public static StartEstimateType fromString(final String s) {

        Validator.requireNonNull("value", (Object) s);
        // Upper-cases before valueOf, so "bisection_estimate" parses; an unknown name throws
        // IllegalArgumentException.
        return StartEstimateType.valueOf(s.toUpperCase());
    }
}

package com.dorlera.mediaplayer.validation;

/**
 * How a property value is compared with an expected value.
 */
public enum MatchType {
    /** The values are equal. */
    EXACT;

    /**
     * @return whether {@code actual} matches {@code expected}
     */
    public final boolean matches(final String actual, final String expected) {
        // Case-sensitive; a null actual throws NullPointerException, while a null expected gives
        // false.
        return actual.equals(expected);
    }
}

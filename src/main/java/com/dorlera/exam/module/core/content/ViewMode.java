package com.dorlera.exam.module.core.content;

import com.dorlera.util.Validator;

import java.util.Locale;

/**
 * Mode for viewing of the the card content.
 * 
 */
public enum ViewMode {
    /**
     * Candidate mode
     */
    CANDIDATE,
    /**
     * Reviewer mode
     */
    REVIEWER,
    /**
     * Author mode
     */
    AUTHOR;
    
    /**
     * Do a case insensitive comparison on the enumeration name and
     * return the associated enumeration.
     * @param mode      value from user input or otherwise.
     * @return          enumeration matching value.
     * @see {@linkplain #valueOf(String)
     * @throws java.lang.IllegalArgumentException if not matching
     */
    public static ViewMode valueFromString(String mode) {
        Validator.requireNonNull("mode",(Object)mode);
        // Surrounding whitespace is trimmed and the text is upper-cased with a fixed locale, so "
        // reviewer " matches REVIEWER; any other word throws IllegalArgumentException.
        return ViewMode.valueOf(mode.trim().toUpperCase(Locale.US));
    }
}

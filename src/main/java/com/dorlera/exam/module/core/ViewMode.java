package com.dorlera.exam.module.core;

import java.util.Locale;

/**
 * Enum of constants that hold the values to use for the <code>viewMode</code> element of the Runtime Configuration
 * document.
 * 
 */
public enum ViewMode{
    CANDIDATE("candidate"),
    REVIEWER("reviewer"),
    AUTHOR("author");
    
    private final String configValue;
    
    /**
     * Constructor
     * @param configValue String
     */
    @SuppressWarnings("hiding")
    private ViewMode(String configValue){
        this.configValue = configValue;
    }
    
    public static ViewMode valueFromString(final String value){
        // Surrounding whitespace is trimmed and the value is upper-cased with Locale.US, so "
        // reviewer " maps to REVIEWER. Unknown names throw IllegalArgumentException, and a null
        // value throws NullPointerException.
        final String normalizedValue = value.trim().toUpperCase(Locale.US);
        return ViewMode.valueOf(normalizedValue);
    }
}

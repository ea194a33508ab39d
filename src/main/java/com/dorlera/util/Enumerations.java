package com.dorlera.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Utility class that provides adapters to Enumeration interface.
 */
public final class Enumerations {
    /**
     * Provides access to given Enumeration in Iterable interface.
     */
    public static <T> Iterable<T> asIterable(final Enumeration<T> enumeration) {
        // Null is rejected at once, not on first use of the adapter.
        if (enumeration == null) {
            throw new IllegalArgumentException("No Enumeration.");
        }
        return new EnumerationIterable<T>(enumeration);
    }

    /**
     * Provides access to given Enumeration in Iterator interface.
     */
    public static <E> Iterator<E> asIterator(final Enumeration<E> enumeration) {
        // Same null rule as asIterable, and the iterator reads from the enumeration passed in.
        if (enumeration == null) {
            throw new IllegalArgumentException("No Enumeration.");
        }
        return new EnumerationIterator<E>(enumeration);
    }
}

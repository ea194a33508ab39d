package com.dorlera.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * {@link Iterable} view of an {@link Enumeration}; it can be iterated once, since
 * every iterator reads from the same enumeration.
 */
final class EnumerationIterable<T> implements Iterable<T> {
    /**
     * Held, not copied, so elements the caller reads from the enumeration directly are not seen
     * here.
     */
    private final Enumeration<T> enumeration;

    EnumerationIterable(final Enumeration<T> enumeration) {
        this.enumeration = enumeration;
    }

    @Override
    public Iterator<T> iterator() {
        return new EnumerationIterator<T>(enumeration);
    }
}

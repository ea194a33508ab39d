package com.dorlera.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * {@link Iterator} view of an {@link Enumeration}; removal is not supported.
 */
final class EnumerationIterator<E> implements Iterator<E> {
    private final Enumeration<E> enumeration;

    EnumerationIterator(final Enumeration<E> enumeration) {
        this.enumeration = enumeration;
    }

    @Override
    public boolean hasNext() {
        return enumeration.hasMoreElements();
    }

    @Override
    public E next() {
        // Past the last element this throws whatever nextElement throws; remove is the Iterator
        // default, which throws UnsupportedOperationException.
        return enumeration.nextElement();
    }
}

package com.dorlera.util;

import java.util.Collection;
import java.util.SortedSet;

/**
 * Thrown when properties of the Vue configuration file refer to each other in a
 * cycle; each set names the properties of one cycle.
 */
public final class CircularReferenceException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public CircularReferenceException(final Collection<SortedSet<String>> cycles)
    {
        // Each cycle prints its property names in sorted order, since every cycle is a SortedSet.
        super("Circular property references: " + cycles);
    }
}

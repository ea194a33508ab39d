/*
 * Defines a fixed set of named selection orders as constants and lets callers iterate over them or
 * look one up by name. stream writes a type tag with version 0, then the toString text. unstream
 * accepts only version 0 and turns the decoded string back into a constant through
 * selectorFromString, so the streamed text must match a name in VALUES.
 */
package vue.exam.core.content;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import pearson.common.NamedSelectable;

/** 
 * Models the available selection orders, streamable by name. 
 */
public abstract class SelectionOrder extends NamedSelectable 
        implements Streamable {
    
    /**
     * Each constant is an empty anonymous subclass because the class is abstract; its name and
     * label are the same text.
     */
    public static final SelectionOrder ACT_ADAPTIVE = 
        new SelectionOrder("ACT Adaptive", "ACT Adaptive") {};

    public static final SelectionOrder RANDOM = new SelectionOrder("Random", "Random") {};

    public static final SelectionOrder RANDOM_WEIGHTED = new SelectionOrder("Random Weighted", "Random Weighted") {
    };

    public static final SelectionOrder SCRIPTED = 
            new SelectionOrder("Scripted", "Scripted") {};

    public static final SelectionOrder SEQUENTIAL = 
            new SelectionOrder("Sequential", "Sequential") {};

    public static final SelectionOrder VUE_ADAPTIVE = 
            new SelectionOrder("VUE Adaptive", "VUE Adaptive") {};
    
    public static final SelectionOrder EXTERNAL =
            new SelectionOrder("External", "External") {};

    /**
     * This list sets the iteration order, and a new constant must be added here to be listed or
     * found by name. Arrays.asList gives a fixed-size list, so the iterator's remove throws
     * UnsupportedOperationException.
     */
    private static final List<SelectionOrder> VALUES = Arrays.asList(
            new SelectionOrder[] { 
                    ACT_ADAPTIVE, 
                    RANDOM, 
                    RANDOM_WEIGHTED,
                    SCRIPTED, 
                    SEQUENTIAL, 
                    VUE_ADAPTIVE,
                    EXTERNAL
            });

    SelectionOrder(String name, String label) {
        super(name, label);
    }

    public static Iterator<SelectionOrder> iterator() {
        return VALUES.iterator();
    }

    public static SelectionOrder selectorFromString(String name) {
        return findByName(Collections.enumeration(VALUES), name);
    }

// - IMPLEMENTS: Streamable 
    public void stream(final Encoder out) {
        if (null == out) {
            throw new IllegalArgumentException("Null: encoder.");
        }
        // getClass() gives the constant's anonymous subclass, not SelectionOrder itself.
        out.encodeType(getClass(), 0).encodeString(toString());
    }

    public static SelectionOrder unstream(
                final ObjectStreamDecoder in, 
                final int version) throws ContentException {
        if (null == in) {
            throw new IllegalArgumentException("Null: decoder");
        }
        if (0 != version) {
            throw new ContentException("Incompatible version: Expected 0; " + 
                    "got " + version + '.');
        }
        try {
            return selectorFromString(in.decodeString());
        } catch (NoSuchElementException cause) {
            // A failed name lookup is rethrown as ContentException with the original exception
            // kept as its cause.
            throw new ContentException("Failed to unstream object.", cause);
        }
    }
}

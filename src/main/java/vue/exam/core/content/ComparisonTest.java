package vue.exam.core.content;

import pearson.common.NamedSelectable;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

/**
 * Typesafe enum style enumeration of comparison tests.
 *
 * @deprecated Do not use.
 */
@Deprecated
public final class ComparisonTest
        extends NamedSelectable
        implements Serializable, Streamable {

    /**
     * Value equality comparison test.
     */
    public static final ComparisonTest EQUALITY = new ComparisonTest(
        "Equality", "Equality operator");

    /**
     * Comparison test values.
     */
    private static final Collection<ComparisonTest> VALUES =
        Arrays.asList(EQUALITY);

    /**
     * Returns a ComparisonTest instance registered with assigned name.
     *
     * @param name the instance name
     * @return a ComparisonTest instance registered with assigned name
     * @throws NoSuchElementException if name does not match
     * a registered instance.
     */
    public static ComparisonTest selectorFromString(final String name) {
        // EQUALITY is the only registered name, so any other name throws NoSuchElementException.
        return findByName(Collections.enumeration(VALUES), name);
    }

    /**
     * Reads a ComparisonTest from the decoder.
     *
     * @param decoder the input stream
     * @param majorVersion the major version id of the streams contents
     * @return a ComparisonTest read from the stream
     * @throws IllegalArgumentException if decoder is null
     * @throws ContentException if any errors occur reading the streamed instance
     */
    public static ComparisonTest unstream(final ObjectStreamDecoder decoder,
                                final int majorVersion) throws ContentException {
        if (decoder == null) {
            throw new IllegalArgumentException("Null: decoder");
        }

        // Only stream version 0 is readable.
        if (majorVersion != 0) {
            throw new ContentException("Incompatible version: Expected 0; got " +
                                        majorVersion);
        }
        try {
            // An unknown name is rethrown as a ContentException.
            return selectorFromString(decoder.decodeString());
        } catch(final NoSuchElementException e) {
            throw new ContentException("Failed to unstream SectionOrder", e);
        }
    }

    /**
     * Creates instances of this class.
     *
     * @param name the selector name.
     * @param label the label to use when presenting the associated
     * selector instance.
     */
    private ComparisonTest(final String name, final String label) {
        super(name, label);
    }

    /**
     * Controls object serialization.
     *
     * @param in the input stream
     * @throws IOException if serialization fails.
     * @throws ClassNotFoundException if a serialized class can not be found.
     */
    private void readObject(final ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // Name then label follow the default fields, in the order writeObject writes them.
        in.defaultReadObject();

        final String name = in.readUTF();
        final String label = in.readUTF();

        initialize(name, label);
    }

    /**
     * Returns a ComparisonTest instance matching this instances name.
     *
     * @return a ComparisonTest instance matching this instances name
     * @throws InvalidObjectException if this instances name does not
     * match the name of any ComparisonTest instance within the
     * ComparisonTest selector instance set.
     */
    private Object readResolve()
        throws InvalidObjectException {
        try {
            // Resolves to the single registered constant, so identity comparison keeps working
            // after deserialization.
            return selectorFromString(toString());
        } catch(final NoSuchElementException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    /**
     * Streams this instance to the encoder.
     *
     * @param encoder the output stream
     * @throws IllegalArgumentException if encoder is null
     */
    @Override
    public final void stream(final Encoder encoder) {
        if (encoder == null) {
            throw new IllegalArgumentException("Null: encoder");
        }
        // Streams version 0 and the name only.
        encoder.encodeType(getClass(), 0)
               .encodeString(toString());

    }

    /**
     * Controls object serialization.
     *
     * @param out the output stream
     * @throws IOException if serialization fails.
     */
    private void writeObject(final ObjectOutputStream out)
        throws IOException {
        out.defaultWriteObject();
        // Must stay in step with the read order in readObject.
        out.writeUTF(toString());
        out.writeUTF(getLabel());
    }
}

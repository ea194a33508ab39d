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
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Typesafe enum style enumeration of boolean operations.
 */
public final class BooleanOperation
        extends NamedSelectable
        implements Serializable, Streamable {

    /**
     * AND boolean operation.
     */
    public static final BooleanOperation  AND  = new BooleanOperation("And", "And Operation");

    /**
     * NOT boolean operation.
     */
    public static final BooleanOperation  NOT  = new BooleanOperation("Not", "Not Operation");

    /**
     * OR boolean operation.
     */
    public static final BooleanOperation  OR   = new BooleanOperation("Or", "Or Operation");

    /**
     * Boolean operation values.
     */
    private static final Collection<BooleanOperation> VALUES =
        Arrays.asList(AND, NOT, OR);

    /**
     * Returns a BooleanOperation instance registered with assigned name.
     *
     * @param name the instance name
     * @return a BooleanOperation instance registered with assigned name
     * @throws NoSuchElementException if name does not match
     * a registered instance.
     */
    public static BooleanOperation selectorFromString(final String name) {
        // Lookup is by name over the three registered constants only.
        final Enumeration<BooleanOperation> e = Collections.enumeration(VALUES);

        return findByName(e, name);
    }

    /**
     * Reads a BooleanOperation from the decoder.
     *
     * @param decoder the input stream
     * @param majorVersion the major version id of the streams contents
     * @return a BooleanOperation read from the stream
     * @throws IllegalArgumentException if decoder is null
     * @throws ContentException if any errors occur reading the streamed instance
     */
    public static BooleanOperation unstream(final ObjectStreamDecoder decoder,
                                final int majorVersion) throws ContentException {
        if (decoder == null) {
            throw new IllegalArgumentException("Null: decoder");
        }

        // Only stream version 0 is readable; any other version fails before the name is decoded.
        if (majorVersion != 0) {
            throw new ContentException("Incompatible version: Expected 0; got " +
                                        majorVersion);
        }
        try {
            // An unknown name surfaces as a ContentException, with the lookup failure as its
            // cause.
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
    private BooleanOperation(final String name, final String label) {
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
        // Name and label are written as two UTF strings after the default fields and must be read
        // in that same order.
        in.defaultReadObject();

        final String name = in.readUTF();
        final String label = in.readUTF();

        initialize(name, label);
    }

    /**
     * Returns a BooleanOperation instance matching this instances name.
     *
     * @return a BooleanOperation instance matching this instances name
     * @throws InvalidObjectException if this instances name does not
     * match the name of any BooleanOperation instance within the
     * BooleanOperation selector instance set.
     */
    private Object readResolve()
        throws InvalidObjectException {
        try {
            // Swaps the deserialized copy for the registered constant, so identity comparison
            // against AND, NOT and OR still holds after deserialization.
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
        // Writes version 0, matching the only version unstream accepts, followed by the name
        // alone; the label is not streamed.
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
        // The order here, name then label, must match readObject.
        out.writeUTF(toString());
        out.writeUTF(getLabel());
    }

    /** Serialization version id. */
    private static final long serialVersionUID =-6896086515352594871L;
}

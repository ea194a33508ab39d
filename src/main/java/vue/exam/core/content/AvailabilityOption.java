package vue.exam.core.content;

import pearson.common.NamedSelectable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This enumerated type describes the availability options: always, answer
 * final and never.
 */
public final class AvailabilityOption extends NamedSelectable implements Streamable {

    /**
     * The 'always' selectable.
     */
    public static final AvailabilityOption ALWAYS = new AvailabilityOption("always");
    /**
     * The 'answerfinal' selectable.
     */
    public static final AvailabilityOption ANSWER_FINAL = new AvailabilityOption("answerfinal");
    /**
     * The 'never' selectable.
     */
    public static final AvailabilityOption NEVER = new AvailabilityOption("never");
    /**
     * All of the options available.
     */
    private static final Collection<AvailabilityOption> ALL_OPTIONS = Arrays.asList(ALWAYS, NEVER, ANSWER_FINAL);

    /**
     * Simple constructor.
     * 
     * @param name the name of the option, both internal and external
     */
    private AvailabilityOption(final String name) {
        // The same string serves as both the internal and the external name.
        super(name, name);
    }

    /**
     * Static helper method that provides a means of converting from a
     * raw value to one of the predefined values.
     * 
     * @param selectorValue the string form of the selection option
     * @return one of the static defined values representing the option passed
     *         in
     */
    public static AvailabilityOption selectorFromString(final String selectorValue) {
        // The lookup walks the options in the order ALWAYS, NEVER, ANSWER_FINAL and matches on
        // name.
        final Enumeration<AvailabilityOption> options = Collections.enumeration(ALL_OPTIONS);
        return NamedSelectable.findByName(options, selectorValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void stream(final Encoder encoder) {
        if (encoder == null) {
            throw new IllegalArgumentException("Null: encoder");
        }
        // Written as type header version 0 followed by the option name; unstream must read the
        // same layout.
        encoder.encodeType(getClass(), 0).encodeString(toString());
    }

    /**
     * Reads an option written by {@link #stream(Encoder)}.
     * 
     * @param decoder the decoder to read from
     * @param version the stream version, only 0 is supported
     * @return the decoded option
     * @throws ContentException if the version is not supported or the option is unknown
     */
    public static AvailabilityOption unstream(final ObjectStreamDecoder decoder, final int version)
            throws ContentException {
        if (decoder == null) {
            throw new IllegalArgumentException("Null: decoder");
        }
        // Only version 0 is understood; any other version is rejected before reading the name.
        if (version != 0) {
            throw new ContentException(new StringBuilder().append("Incompatible version: Expected 0; got ")
                    .append(version)
                    .toString());
        }
        try {
            // An unknown name throws NoSuchElementException from the lookup, which is wrapped as a
            // ContentException.
            return selectorFromString(decoder.decodeString());
        } catch (NoSuchElementException failedToDecode) {
            throw new ContentException("Failed to unstream AvailabilityOption", failedToDecode);
        }
    }
}

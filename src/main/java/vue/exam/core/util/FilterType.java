package vue.exam.core.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

import pearson.common.NamedSelectable;
import vue.exam.core.content.ContentException;
import vue.exam.core.content.Encoder;
import vue.exam.core.content.ObjectStreamDecoder;
import vue.exam.core.content.Streamable;

/**
 * A fixed catalogue of named instances; the constructor is package-private.
 */
public final class FilterType extends NamedSelectable implements Streamable {

    public static final FilterType TEXT_FIELD = new FilterType("Text", "Text field");
    public static final FilterType COMBO_BOX = new FilterType("Combo", "Combo box");

    FilterType(String name, String label) {
        super();

        initialize(name, label);
    }

    /**
     * Declared after the constants on purpose: static initializers run in order, so moving this
     * line up would fill the list with nulls.
     */
    private static final Collection VALUES = Arrays.asList(new FilterType[]{COMBO_BOX, TEXT_FIELD});

    /**
     * Obtains the installed FilterType with the given name, if any. This method may return any of
     * the FilterTypes but will not return new ones.
     *
     * @param name to match
     * @return the matching FilterType.
     */
    public static FilterType selectorFromString(String name) {
        // Only catalogued instances can be returned; unstream() treats NoSuchElementException from
        // this lookup as an unknown name.
        return (FilterType) NamedSelectable.findByName(Collections.enumeration(VALUES), name);
    }

    /**
     * Streams this FilterType as its type and name.
     *
     * @param e that issues {@link Encoder#encodeType(java.lang.Class, int)}
     * @see vue.exam.core.content.Streamable#stream(vue.exam.core.content.Encoder)
     */
    @Override
    public final void stream(Encoder e) {
        if (e != null) {
            // Writes the type with version 0 and then toString(), which unstream() passes back to
            // selectorFromString(); the two must stay in step.
            e.encodeType(getClass(), 0).encodeString(toString());
        } else {
            throw new java.lang.IllegalArgumentException("Null: encoder");
        }
    }

    /**
     * Resolves the catalogued FilterType whose name is read from the decoder.
     *
     * @param decoder      that produces {@link ObjectStreamDecoder#decodeString()} method with names matching
     *                     any of the {@link FilterType#VALUES catalogued instances}.
     * @param streamLength the stream version number; must be 0.
     * @return the matching FilterType.
     * @throws ContentException if the version is incorrect or no FilterType matches.
     * @see vue.exam.core.content.Streamable#unstream(vue.exam.core.content.ObjectStreamDecoder, int)
     */
    public static FilterType unstream(ObjectStreamDecoder decoder, int streamLength) throws ContentException {
        if (decoder != null) {
            // Only stream version 0 is understood; any other version is rejected.
            if (streamLength == 0) {
                try {
                    return selectorFromString(decoder.decodeString());
                } catch (NoSuchElementException e) {
                    // An unknown name is wrapped as a ContentException, with the lookup failure as
                    // its cause.
                    throw new ContentException("Failed to unstream FilterType", e);
                }
            } else {
                throw new ContentException("Incompatible version: Expected 0; got " + streamLength);
            }
        } else {
            throw new java.lang.IllegalArgumentException("Null: decoder");
        }
    }

}

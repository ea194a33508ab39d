package vue.exam.driver.control.providers;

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
 * Type-safe enumeration of how to weigh items.
 *
 */
public final class WeightingType
    extends NamedSelectable
    implements Streamable {

    /**
     * Items are weighted individually.
     */
    public static final WeightingType ITEM = new WeightingType("item", "Item Weighting");

    /**
     * No weighting is applied to items.
     */
    public static final WeightingType NONE = new WeightingType("none", "No Weighting");

    /**
     * The only instances: lookup by name searches just this list, and the private constructor
     * stops any more being created.
     */
    private static final Collection<WeightingType> allTypes =
        Arrays.asList(new WeightingType[] { ITEM, NONE });

    /**
     * Don't instantiate me. Please use one of the exposed final fields.
     *
     * @param name
     * @param title
     */
    private WeightingType(final String name, final String title) {
        super(name, title);
    }

    /**
     * Parses a string and returns the enumerated value.
     *
     * @param aString string.
     *
     * @return enumerated value.
     *
     * @throws NoSuchElementException if the string does not represent a valid value of this type
     */

    public static WeightingType selectorFromString(final String aString) {
        return findByName(Collections.enumeration(allTypes), aString);
    }

    /**
     * @see Streamable#stream(Encoder)
     */
    @Override
    public final void stream(final Encoder encoder) {
        if (encoder == null) throw new IllegalArgumentException("Null: encoder.");
        // Written as type tag with version 0 followed by the name string; unstream reads the name
        // back and accepts only version 0.
        encoder.encodeType(getClass(), 0).encodeString(this.toString());
    }

    /**
     * Reads an instance written by {@link #stream(Encoder)}.
     */
    public static WeightingType unstream(final ObjectStreamDecoder decoder, final int version)
    throws ContentException
    {
        if (decoder == null) throw new IllegalArgumentException("Null: decoder.");
        if (version != 0)
            throw new ContentException(
                "Incompatible version: Expected 0; got " + version + ".'");

        try {
            return selectorFromString(decoder.decodeString());

        } catch (NoSuchElementException ex) {
            throw new ContentException("Failed to unstream object instance.", ex);
        }
    }
}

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
 * ForceCaseType specifies the letter case that is desired for a given language context.
 *
 * @deprecated
 */
@Deprecated
public final class ForceCaseType extends NamedSelectable implements Streamable {
    public static final ForceCaseType NONE = new ForceCaseType("None", "None"); //$NON-NLS-1$ //$NON-NLS-2$
    public static final ForceCaseType LOWER = new ForceCaseType("Lower", "Lower case"); //$NON-NLS-1$ //$NON-NLS-2$
    public static final ForceCaseType UPPER = new ForceCaseType("Upper", "Upper case"); //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Must follow the three constants, because static initialization runs in declaration order;
     * the list holds NONE, LOWER, UPPER.
     */
    private static final Collection<ForceCaseType> VALUES = Arrays.asList(new ForceCaseType[]{NONE, LOWER, UPPER});

    /**
     * Private, so no instances exist beyond the three constants.
     */
    private ForceCaseType(String name, String label) {
        initialize(name, label);
    }

    public static ForceCaseType selectorFromString(String name) {
        return NamedSelectable.findByName(Collections.enumeration(VALUES), name);
    }

    /**
     * Streams this ForceCaseType as its type and name.
     *
     * @param e that issues {@link Encoder#encodeType(Class, int)}
     * @see Streamable#stream(Encoder)
     */
    @Override
    public final void stream(Encoder e) {
        if (e == null)
            throw new java.lang.IllegalArgumentException("Null: encoder"); //$NON-NLS-1$
        // unstream() expects version 0 followed by this name; change both together.
        e.encodeType(getClass(), 0).encodeString(toString());
    }

    /**
     * Resolves the catalogued ForceCaseType whose name is read from the decoder.
     *
     * @param decoder      that produces {@link ObjectStreamDecoder#decodeString()} method with names matching
     *                     any of the {@link ForceCaseType#VALUES catalogued instances}.
     * @param streamLength the stream version number; must be 0.
     * @return the matching ForceCaseType.
     * @throws ContentException if the version is incorrect or no ForceCaseType matches.
     * @see Streamable#unstream(ObjectStreamDecoder, int)
     */
    public static ForceCaseType unstream(ObjectStreamDecoder decoder, int streamLength) throws ContentException {
        if (decoder == null)
            throw new java.lang.IllegalArgumentException("Null: decoder"); //$NON-NLS-1$
        // Any stream version other than 0 is rejected as incompatible.
        if (streamLength == 0) {
            try {
                return selectorFromString(decoder.decodeString());
            } catch (NoSuchElementException e) {
                // A name outside the catalogue becomes a ContentException, keeping the lookup
                // failure as its cause.
                throw new ContentException("Failed to unstream ForceCaseType", e); //$NON-NLS-1$
            }
        } else
            throw new ContentException("Incompatible version: Expected 0; got " + streamLength); //$NON-NLS-1$
    }
}

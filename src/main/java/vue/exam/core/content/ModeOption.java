/*
 * Defines two named display options, each using one string as both name and label, with lookup by
 * name and streaming at version 0. stream writes a type header and the option's text, and unstream
 * checks the version and maps the text back through selectorFromString.
 */
package vue.exam.core.content;

import pearson.common.NamedSelectable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

public final class ModeOption extends NamedSelectable implements Streamable {

    public static final ModeOption INITIALLY_DIPSLAYED = new ModeOption("initiallydisplayed");
    public static final ModeOption ON_DEMAND = new ModeOption("ondemand");

    /**
     * selectorFromString can find only the options in this list.
     */
    private static final Collection<ModeOption> allOptions = Arrays.asList(INITIALLY_DIPSLAYED, ON_DEMAND);

    private ModeOption(String key) {
        super(key, key);
    }

    public static ModeOption selectorFromString(String s) {
        return NamedSelectable.findByName(Collections.enumeration(allOptions), s);
    }

    @Override
    public final void stream(Encoder encoder) {
        if (encoder == null) {
            throw new IllegalArgumentException("Null: encoder");
        } else {
            // The version 0 written here must match the version unstream accepts.
            encoder.encodeType(this.getClass(), 0).encodeString(this.toString());
        }
    }

    public static ModeOption unstream(Decoder decoder, int version) throws ContentException {
        if (decoder == null) {
            throw new IllegalArgumentException("Null: decoder");
        } else if (version != 0) {
            String message = "Incompatible version: Expected " + 0 + "; got " + version;
            throw new DecodeException(message);
        } else {
            try {
                return selectorFromString(decoder.decodeString());
            } catch (NoSuchElementException ex) {
                // A failed lookup becomes a DecodeException wrapping the original exception.
                throw new DecodeException("Failed to unstream AvailabilityOption", ex);
            }
        }
    }
}

/*
 * Defines a fixed set of six named metadata kinds, each with a lookup name and a display label.
 * Lookup by name goes through NamedSelectable.findByName over an enumeration of these constants.
 * stream writes a type header carrying MetadataRecord's stream version, then the constant's
 * toString text. unstream checks the version and passes that text to selectorFromString.
 */
package vue.exam.core.content;

import pearson.common.NamedSelectable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class MetadataType extends NamedSelectable implements Streamable {

    public static final MetadataType COMPILER_VERSION = new MetadataType("compiler", "Compiler Version");
    public static final MetadataType COMPILE_DATE = new MetadataType("compileDate", "Compile Date");
    public static final MetadataType CUSTOM = new MetadataType("custom", "Custom");
    public static final MetadataType EXCLUDED_DRIVERS = new MetadataType("excludedDrivers", "Excluded Drivers");
    public static final MetadataType SOURCE_FILE = new MetadataType("source", "Source File");
    public static final MetadataType STORE = new MetadataType("store", "Store");

    /**
     * Lookups search only this list, in this order, so a new constant must also be added here to
     * be found.
     */
    private static final Collection<MetadataType> allTypes = Arrays.asList(
            COMPILER_VERSION,
            COMPILE_DATE,
            CUSTOM,
            EXCLUDED_DRIVERS,
            SOURCE_FILE,
            STORE);

    /**
     * The private constructor limits instances to the constants declared above.
     */
    private MetadataType(String name, String label) {
        super(name, label);
    }

    @Override
    public void stream(Encoder encoder) {
        if (encoder == null) {
            throw new IllegalArgumentException("Null: encoder.");
        } else {
            encoder.
                    encodeType(this.getClass(), MetadataRecord.STREAM_VERSION).
                    encodeString(this.toString());
        }
    }

    public static MetadataType unstream(Decoder decoder, int version) throws ContentException {
        if (decoder == null) {
            throw new IllegalArgumentException("Null: decoder");
        } else if (version != MetadataRecord.STREAM_VERSION) {
            // The hard-coded 0 in this message equals MetadataRecord.STREAM_VERSION, which is what
            // the check compares against.
            String message = "Incompatible version: Expected 0; got " + version;
            throw new DecodeException(message);
        } else {
            try {
                // A lookup failure surfaces as a DecodeException that carries the original
                // exception.
                return MetadataType.selectorFromString(decoder.decodeString());
            } catch (NoSuchElementException ex) {
                throw new DecodeException("Failed to unstream member", ex);
            }
        }
    }

    public static MetadataType selectorFromString(String name) {
        return NamedSelectable.findByName(getEnumeration(), name);
    }

    public static Enumeration<MetadataType> getEnumeration() {
        // A fresh enumeration is built on each call, because an Enumeration can be traversed only
        // once.
        return Collections.enumeration(allTypes);
    }
}

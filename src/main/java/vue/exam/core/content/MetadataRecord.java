/*
 * Holds a named metadata record with a type, a subtype kept only for CUSTOM records, and a map of
 * string keys to streamable values. Records come from the factory methods or the public
 * constructor, or are read back from a Decoder. They are written by stream. The decoding
 * constructor reads the fields in the order stream writes them after encodeType: the type name,
 * the name, the subtype for CUSTOM only, the value count, then the key/value pairs. Equality and
 * hashing depend only on the name, ignoring case.
 */
package vue.exam.core.content;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import vue.exam.core.util.CaseInsensitiveString;

public final class MetadataRecord implements Streamable {

    /**
     * This is the name makeStoreRecord gives every store record, so all store records compare
     * equal.
     */
    public static final String STORE_RECORD_NAME = "StoreMetadata";
    public static final String STORE_RECORD_ITEM_XREF = "ItemXREF";
    public static final String STORE_RECORD_DYNAMIC = "dynamic";

    /**
     * stream writes this version, and it is the only version the decoding constructor accepts;
     * MetadataType uses it as well.
     */
    public static final int STREAM_VERSION = 0;

    /**
     * putValue guarantees that every entry is non-null and streamable, so stream can encode each
     * one.
     */
    private final Map<String, Object> attributes = new HashMap<>();

    private final String name;
    private final MetadataType type;
    private final String subtype;

    public MetadataRecord(Decoder decoder, int version) throws ContentException {
        // Any other version is rejected before anything is read from the decoder.
        if (version != STREAM_VERSION) {
            String message = "Incompatible version: Expected " + STREAM_VERSION + "; got " + version;
            throw new DecodeException(message);
        } else {
            try {
                // A NoSuchElementException from the type lookup is rewrapped as a DecodeException.
                this.type = MetadataType.selectorFromString(decoder.decodeString());
            } catch (NoSuchElementException ex) {
                throw new DecodeException("Failed to unstream metadata record.", ex);
            }
            this.name = decoder.decodeString();

            // A subtype is present in the stream only for CUSTOM, mirroring the condition in
            // stream.
            if (this.type == MetadataType.CUSTOM) {
                this.subtype = decoder.decodeString();
            } else {
                this.subtype = null;
            }

            int valCount = decoder.decodeInt();
            for (int i = 0; i < valCount; i++) {
                String k = decoder.decodeString();
                Object v = decoder.decodeObject();
                // Decoded pairs pass through putValue, so a null or non-streamable decoded value
                // throws IllegalArgumentException.
                this.putValue(k, v);
            }
        }
    }

    public MetadataRecord(String n, MetadataType t, String st) {
        if (n == null) {
            throw new IllegalArgumentException("Null: name");
        } else if (t == null) {
            throw new IllegalArgumentException("Null: type");
        } else {
            this.name = n;
            this.type = t;

            // CUSTOM requires a subtype; for any other type a given subtype is discarded and
            // stored as null.
            if (this.type == MetadataType.CUSTOM) {
                if (st == null) {
                    throw new IllegalArgumentException("Null: subtype");
                } else {
                    this.subtype = st;
                }
            } else {
                this.subtype = null;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = this == o;
        if (!result) {
            if (o == null) {
            } else if (!(o instanceof MetadataRecord)) {
            } else {
                String otherName = ((MetadataRecord) o).getName();
                // Only the names are compared, case ignored; type, subtype and values are not
                // considered, so records named "Foo" and "FOO" are equal even with different
                // types.
                boolean nameSame = this.getName().equalsIgnoreCase(otherName);
                result = nameSame;
            }
        }
        return result;
    }

    public final Map getMetadata() {
        // Returns a shallow copy, so changes to the returned map do not reach this record, though
        // the value objects are shared.
        return new HashMap<>(this.attributes);
    }

    public final String getName() {
        return this.name;
    }

    public final String getSubtype() {
        return this.subtype;
    }

    public final MetadataType getType() {
        return this.type;
    }

    public final Object getValue(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Null: name");
        } else {
            // An absent key gives null.
            return this.attributes.get(key);
        }
    }

    /**
     * The hash code is calculated from the name, ignoring case, to match equals.
     */
    @Override
    public final int hashCode() {
        // The name's case is folded as equalsIgnoreCase folds it, so equal records hash alike.
        return new CaseInsensitiveString(this.getName()).hashCode();
    }

    public static MetadataRecord makeCompilerVersionRecord(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Null: version");
        } else {
            // The version text becomes the record's name, with no subtype.
            return new MetadataRecord(name, MetadataType.COMPILER_VERSION, null);
        }
    }

    public static MetadataRecord makeCompileDateRecord() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        // The name is the current time in the pattern above, so two records made within the same
        // second get equal names and compare equal.
        String name = formatter.format(new Date(System.currentTimeMillis()));
        return new MetadataRecord(name, MetadataType.COMPILE_DATE, null);
    }

    public static MetadataRecord makeCustomRecord(String name, String desc) {
        if (name == null) {
            throw new IllegalArgumentException("Null: name");
        } else if (desc == null) {
            throw new IllegalArgumentException("Null: subtype");
        } else {
            return new MetadataRecord(name, MetadataType.CUSTOM, desc);
        }
    }

    public static MetadataRecord makeSourceRecord(File src) {
        if (src == null) {
            throw new IllegalArgumentException("Null: src");
        } else {
            String srcPath = src.getPath();
            // The path is used as given, so a relative file yields a relative name.
            return new MetadataRecord(srcPath, MetadataType.SOURCE_FILE, null);
        }
    }

    public static MetadataRecord makeStoreRecord() {
        return new MetadataRecord(STORE_RECORD_NAME, MetadataType.STORE, null);
    }

    /**
     * Creates a record of an excluded driver, named after the driver.
     */
    public static MetadataRecord makeExclusionRecord(BankType driver) {
        return new MetadataRecord(driver.name(), MetadataType.EXCLUDED_DRIVERS, null);
    }

    public final void putValue(String key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("Null: key");
        } else if (value == null) {
            throw new IllegalArgumentException("Null: value");
        } else if (!Encoder.isStreamable(value)) {
            throw new IllegalArgumentException("Value supplied for \"" + key + "\" not streamable");
        } else {
            // A repeated key replaces the earlier value.
            this.attributes.put(key, value);
        }
    }

    @Override
    public final void stream(Encoder encoder) throws ContentException {
        if (encoder == null) {
            throw new IllegalArgumentException("Null: encoder");
        } else {
            // The write order here must match the read order of the decoding constructor.
            encoder.
                    encodeType(this.getClass(), STREAM_VERSION).
                    encodeString(this.type.toString()).
                    encodeString(this.name);

            if (this.type == MetadataType.CUSTOM) {
                encoder.encodeString(this.subtype);
            }

            // The count is written first so a reader knows how many pairs follow; HashMap
            // iteration order is unspecified, so pairs may appear in any order, and decoding does
            // not rely on it.
            encoder.encodeInt(this.attributes.size());
            for (Map.Entry<String, Object> e : this.attributes.entrySet()) {
                encoder.encodeString(e.getKey());
                encoder.encodeObject(e.getValue());
            }
        }
    }
}

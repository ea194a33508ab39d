package vue.exam.core.content;

/**
 * A unique content key.  Each instance must uniquely identify an instance
 * of a node on a medium defined by {@link #addressSpace()}.
 */
public final class ContentKey
        implements Streamable {


    /**
     * The content address space within which this key is unique.
     */
    private final Object space;

    /**
     * The identifier, unique within the address space.
     */
    private final int number;


    /**
     * Creates a new {@code ContentKey} instance.
     *
     * @param addressSpace
     *        the content address space within which the associated instance
     *        is defined to be  {@link #id() unique}
     * @param idExporter
     *        the identifier, which must be unique amongst all instances within
     *        the associated {@code addressSpace} value
     *
     * @throws IllegalArgumentException
     *         if {@code addressSpace} is {@code null}
     */
    public ContentKey(final Object addressSpace,
                      final int idExporter) {
        super();

        if (addressSpace == null) {
            throw new IllegalArgumentException("Null: addressSpace");
        }

        // The id is not checked; any int, including negatives, is accepted.
        this.space = addressSpace;
        this.number = idExporter;
    }


    /**
     * Reads a key written by {@link #stream(Encoder)}.
     *
     * @param decoder the source of the key
     * @param version the stream version, which must be 1
     *
     * @throws ContentException if the version is not supported
     */
    public ContentKey(final ObjectStreamDecoder decoder,
                      final int version)
            throws ContentException {
        super();

        if (decoder == null) {
            throw new IllegalArgumentException("Null: decoder");
        }

        // Only stream version 1 is accepted, matching stream.
        if (version != 1) {
            final String msg = new StringBuilder()
                    .append("Incompatible version: Expected 1; got ")
                    .append(version)
                    .append(".")
                    .toString();

            throw new ContentException(msg);
        }

        // The space always comes back as a String, so a key built from a non-String space does not
        // equal its own round-tripped copy.
        this.space = decoder.decodeString();
        this.number = decoder.decodeInt();
    }


    /**
     * Parses a key in the form produced by {@link #toString()}, i.e.
     * {@code (space:id)}.
     *
     * @param s the text to parse
     */
    public ContentKey(final String s) {
        super();

        if (s == null) {
            throw new IllegalArgumentException("Null: s");
        }

        final int len = s.length();
        // This is the first colon, so a space containing a colon does not parse back as the same
        // key.
        final int colPos = s.indexOf(':');

        // Needs "(", at least one space character before the colon, at least one digit after it,
        // and ")". For example "(a:1)" is the shortest valid text, 5 characters long with the
        // colon at index 2.
        final boolean valid = (len >= 5)
                && (s.charAt(0) == '(')
                && (s.charAt(len - 1) == ')')
                && (colPos >= 2)
                && (len - 3 >= colPos);

        if (valid) {
            try {
                this.space = s.substring(1, colPos);
                // A non-numeric id, or one outside the int range, is reported as Unparseable.
                this.number = Integer.parseInt(s.substring(colPos + 1, len - 1));
            } catch (final NumberFormatException e) {
                throw new IllegalArgumentException("Unparseable: " + s, e);
            }
        } else {
            throw new IllegalArgumentException("Unparseable: \"" + s + "\".");
        }
    }


    public final Object addressSpace() {
        return this.space;
    }


    @Override
    public final boolean equals(final Object o) {

        if (o == null) {
            return false;

        } else if (o == this) {
            return true;

        } else if (o.getClass() == getClass()) {
            final ContentKey key = (ContentKey) o;

            // Both parts must match, and classes must be identical; there are no subclasses
            // because the class is final.
            return (this.number == key.number)
                    && this.space.equals(key.space);

        } else {
            return false;
        }
    }


    @Override
    public final int hashCode() {
        // Combines the same two fields as equals, so equal keys hash alike.
        return (17 * 37 + this.space.hashCode()) * 37 + this.number;
    }


    public final int id() {
        return this.number;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void stream(final Encoder encoder) {

        if (encoder == null) {
            throw new IllegalArgumentException("Null: encoder.");
        }

        // Version 1 here must match the decoding constructor; the space is written via toString.
        encoder.encodeType(getClass(), 1)
               .encodeString(this.space.toString())
               .encodeInt(this.number);
    }


    @Override
    public final String toString() {
        // Produces "(space:id)", the form the String constructor parses.
        return new StringBuilder()
                .append('(')
                .append(this.space)
                .append(':')
                .append(this.number)
                .append(')')
                .toString();
    }

}

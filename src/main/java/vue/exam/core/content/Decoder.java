package vue.exam.core.content;

/**
 * Reads the values of a streamed object in the order its {@link Streamable#stream(Encoder)}
 * wrote them.
 *
 * @see ObjectStreamDecoder
 */
public interface Decoder
{
    /**
     * Each read must match the kind of value written next.
     */
    int decodeInt() throws ContentException;

    Object decodeObject() throws ContentException;

    String decodeString() throws ContentException;
}

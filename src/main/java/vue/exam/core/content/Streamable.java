package vue.exam.core.content;

/**
 * <p>
 * An object that is able to stream itself using an {@link Encoder encoder}.
 * </p>
 *
 */
public interface Streamable {

    /**
     * Streams this object using the supplied encoder.
     *
     * @param encoder
     *            the encoder to use
     *
     * @throws ContentException
     *             if there is a problem streaming this object
     */
    void stream(Encoder encoder) throws ContentException;

}

package vue.exam.core.content;

/**
 * <p>
 * An unchecked exception for content problems.
 * </p>
 *
 */
@SuppressWarnings("serial")
public class ContentRuntimeException extends RuntimeException {

    /**
     * Creates and returns a new un-initialized {@code ContentRuntimeException}.
     */
    public ContentRuntimeException() {
        super();
    }

    /**
     * Creates and returns a new {@code ContentRuntimeException} with the description specified by the given message.
     *
     * @param message
     *            a description of this exception
     */
    public ContentRuntimeException(final String message) {
        super(message);
    }

    /**
     * Creates and returns a new {@code ContentRuntimeException} with the given {@code cause}.
     *
     * @param cause
     *            the cause of this exception
     */
    public ContentRuntimeException(final Throwable cause) {
        super(cause);
    }

    /**
     * Creates and returns a new {@code ContentRuntimeException} with the description specified by the given message and cause.
     *
     * @param message
     *            a description of this exception
     * @param cause
     *            the cause of this exception
     */
    public ContentRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

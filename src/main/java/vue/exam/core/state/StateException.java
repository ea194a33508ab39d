package vue.exam.core.state;

/**
 * Defect in state.
 */
public class StateException extends RuntimeException {

    /**
     * Constructs an instance of <code>StateException</code> with no specific
     * details.
     */
    public StateException() {
        // This is unchecked, so it need not be declared by the methods that throw it.
        super();
    }

    /**
     * Constructs an instance of <code>StateException</code> with the specified
     * detail message.
     * 
     * @param msg
     *            the detail message.
     */
    public StateException(final String msg) {
        super(msg);
    }

    /**
     * Constructs an instance of <code>StateException</code> with the specified
     * cause.
     * 
     * @param cause
     *            the wrapped cause.
     */
    public StateException(final Throwable cause) {
        // The cause is kept, so the original stack trace stays available.
        super(cause);
    }

    /**
     * Constructs an instance of <code>StateException</code> with the specified
     * detail message and cause.
     * 
     * @param message
     *            the detail message
     * @param cause
     *            the wrapped cause.
     */
    public StateException(final String message, final Throwable cause) {
        super(message, cause);
    }

}

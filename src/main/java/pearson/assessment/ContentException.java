package pearson.assessment;

/**
 * An exception specific to the content engine.
 */
public final class ContentException extends Exception {
	/**
	 * Constructs a new <code>ContentException</code>.
	 * 
	 * @param cause the cause of the exception.
	 */
	public ContentException(Throwable cause) {
		// Checked wrapper for failures such as reading referenced content in DefaultNodeFactory.
		super(cause);
	}

	/**
	 * Constructs a new <code>ContentException</code>.
	 * 
	 * @param message the exception message.
	 */
	public ContentException(String message) {
		super(message);
	}

	/**
	 * Constructs a new <code>ContentException</code>.
	 * 
	 * @param message the exception message.
	 * @param cause the cause of the exception.
	 */
	public ContentException(String message, Throwable cause) {
		super(message, cause);
	}
}

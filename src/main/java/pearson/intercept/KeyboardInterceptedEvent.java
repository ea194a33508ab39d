package pearson.intercept;

/**
 * An immutable value object to hold private state for the KeystrokeListener interface
 * 
 */
public final class KeyboardInterceptedEvent {
	/**
	 * All four fields are final and set once in the constructor, so an event cannot change after
	 * it is handed to listeners.
	 */
	private final boolean altPressed;
	private final boolean ctrlPressed;
	private final int keyCode;
	private final int message;
	
	/**
	 * Creates a new KeyboardInterceptedEvent object with all required fields.
	 * @param altPressed 			true if the ALT key is pressed
	 * @param ctrlPressed 		true if the CTRL key is pressed
	 * @param keyCode 				the key code
	 * @param message 			the regular system message code
	 */
	public KeyboardInterceptedEvent(boolean altPressed, boolean ctrlPressed, int keyCode,
			int message) {
		// No superclass but Object, so this call has no effect on the stored values.
		super();
		this.altPressed = altPressed;
		this.ctrlPressed = ctrlPressed;
		this.keyCode = keyCode;
		this.message = message;
	}
	
	/**
	 * Is the ALT key pressed?
	 * @return true if the ALT key is pressed
	 */
	public final boolean isAltPressed() {
		return altPressed;
	}

	/**
	 * Is the CTRL key pressed?
	 * @return true if the CTRL key is pressed
	 */
	public final boolean isCtrlPressed() {
		return ctrlPressed;
	}

	/**
	 * Get the key code
	 * @return the key code
	 */
	public final int getKeyCode() {
		return keyCode;
	}

	/**
	 * Get the regular system message code
	 * @return the message code
	 */
	public final int getMessage() {
		return message;
	}
	
  public final String toString() {
  	// StringBuffer is synchronized; with only local use a StringBuilder would give the same
  	// result.
  	StringBuffer toReturn = new StringBuffer();
  	toReturn.append(this.getClass().getSimpleName());
  	toReturn.append(" [altPressed=").append(altPressed).append(", ctrlPressed=").append(ctrlPressed);
  	toReturn.append(", keyCode=").append(keyCode).append(", message=").append(message).append("]");
  	return toReturn.toString();
  }
	
}

package pearson.intercept;

/**
 * Listeners for keyboard events should implement this interface.
 * 
 */
public interface KeystrokeListener {
	/**
	 * Called once per intercepted keystroke with an event that cannot be changed afterwards.
	 */
	void keystrokeIntercepted(KeyboardInterceptedEvent event);
}

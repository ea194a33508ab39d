package pearson.dialog2;

/**
 * <p>Indicates an object that acts as a callback.</p>
 * <p>The application developer needs to create an object that can do
 * something with this callback. This component provides the
 * platform, not the value.</p>
 */
public interface StringCallback {
	/**
	 * <p>Callback function.</p>
	 *
	 * @param value The value to use in the callback.
	 */
	void accept(String value);
}

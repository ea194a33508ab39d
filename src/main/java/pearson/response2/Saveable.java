package pearson.response2;

/**
 * Something that can write its pending data when asked.
 */
public interface Saveable {
	/**
	 * Saves the pending data of this context.
	 */
	void save();
}

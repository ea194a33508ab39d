package pearson.focus;

/**
 * A method that might set focus appropriately for a given exam delivery context
 */
public interface FocusStrategy {
	/**
	 * Sets focus appropriately for a given context
	 * @return whether focus was successfully set
	 */
	boolean setFocus();
}

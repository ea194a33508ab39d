package pearson.accommodation;

/**
 * Listens for the completion of a layout.
 */
public interface LayoutListener
{
	/**
	 * Indicate that the layout operation for this component has completed.
	 */
	void layoutComplete();
}

package pearson.dragdrop;

/**
 * Defines a listener that is notified when a token is either dropped in a new
 * location or selected.
 */
public interface TokenDropListener {

	/**
	 * Called when a token is dropped changing the state of the component.
	 */
	void tokenDropped();

	/**
	 * Called when a token is selected changing the state of the component.
	 */
	void tokenSelected();
}

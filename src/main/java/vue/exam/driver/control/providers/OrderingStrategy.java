package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ordering.SelectionResult;

/**
 * Represents an ordering strategy for delivering descendants.
 * 
 */

public interface OrderingStrategy
{

	/**
	 * Initializes the strategy with the specified <code>RuntimeNode</code> and
	 * associated <code>ContentNode</code>.
	 * 
	 * @param ownerNode
	 *            the owner <code>RuntimeNode</code>
	 * @param owner
	 *            the associated <code>ContentNode</code>
	 */
	void configure(RuntimeNode ownerNode, ContentNode owner);

	/**
	 * Consumes a <code>ContentNode</code> from the underlying set of remaining
	 * descendants.
	 */

	void consume();

	/**
	 * The ordering strategy name is a plain identifier reported by the strategy.
	 */
	String getOrderingStrategyName();

	int getSelectionNumber();

	/**
	 * Returns true if the specified position captures an experiment instance.
	 */

	boolean isExperimentalPosition(int position);

	/**
	 * Returns the next selection.
	 */

	SelectionResult next();
}

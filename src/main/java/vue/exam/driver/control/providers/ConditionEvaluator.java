package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;

/**
 * Condition evaluator.
 */

interface ConditionEvaluator
{
	// ========================================================================
	// Methods
	// ========================================================================

	public void configure(final ContentNode node);

	/**
	 * Returns the logical evaluation of the condition for the specified asset.
	 * 
	 * @param assetId
	 *            The key of the asset.
	 */

	public TriState evaluate(final ContentKey assetId);

	/**
	 * Returns the formatted condition text for the specified asset.
	 * 
	 * @param assetId
	 *            The key of the asset.
	 */

	public String formattedCondition(final ContentKey assetId);
}

/*
 * Writes the ALL adjustment type onto the given node, so every kind of elapsed time adjustment is
 * permitted, and returns the same node.
 */
package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ElapsedTimeAdjustmentType;

/**
 * Allows all elapsed time adjustments.
 */
public final class ElapsedTimeAllowance implements NodeTransform {

	@Override
	public final ContentNode perform(ContentNode branch) {
		branch.setAttribute(AttributeKey.ALLOWED_ELAPSED_TIME_ADJUSTMENT,
				ElapsedTimeAdjustmentType.ALL);

		return branch;
	}

}

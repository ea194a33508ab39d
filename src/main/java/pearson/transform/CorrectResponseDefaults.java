/*
 * Makes a node's correct response always available and initially displayed by writing both
 * attributes onto the given node, which is changed in place and returned.
 */
package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ModeOption;

public final class CorrectResponseDefaults implements NodeTransform {

	@Override
	public final ContentNode perform(ContentNode branch) {
		branch.setAttribute(AttributeKey.CORRECT_RESPONSE_AVAILABLE,
						AvailabilityOption.ALWAYS);

		branch.setAttribute(AttributeKey.CORRECT_RESPONSE_MODE,
				ModeOption.INITIALLY_DIPSLAYED);

		return branch;
	}

}

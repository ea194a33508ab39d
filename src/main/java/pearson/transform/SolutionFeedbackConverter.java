package pearson.transform;

import com.dorlera.util.Validator;

import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * An <code>NodeTransform</code> implementation which migrates the solutions of
 * item feedbacks into feedback materials and stores the feedbacks as
 * solution feedbacks of the target node.
 */

public final class SolutionFeedbackConverter implements NodeTransform {

	/**
	 * Creates a new {@code SolutionFeedbackConverter} which can be used to
	 * transform the deprecated feed back data structure to the current one.
	 */
	public SolutionFeedbackConverter() {}

	/**
	 * Transforms the item feedbacks of the specified {@link ContentNode}.
	 *
	 * @param node the node to transform
	 */
	@Override
	public final ContentNode perform(final ContentNode node) {

		// ITEMFEEDBACKS, and each feedback's SOLUTION and SOLUTIONMATERIAL, are required; any
		// missing one throws NullPointerException partway through, leaving earlier feedbacks
		// already converted.
		Validator.requireNonNull("target", node);

		ContentNode[] itemFeedbacks = (ContentNode[]) node
				.getAttribute(AttributeKey.ITEMFEEDBACKS);
		for (ContentNode itemFeedback : itemFeedbacks) {

			ContentNode solution = (ContentNode) itemFeedback
					.getAttribute(AttributeKey.SOLUTION);
			ContentNode solutionMaterial = (ContentNode) solution
					.getAttribute(AttributeKey.SOLUTIONMATERIAL);
			Map<AttributeKey, Object> solutionAttributes = solutionMaterial
					.getAttributeMap();
			ContentNode solutionFeedbackMaterial = 
					new ContentNode(NodeType.FEEDBACK_MATERIAL, null);
			// Copies the attribute entries shallowly into a new FEEDBACK_MATERIAL node; values are
			// shared with the old material.
			for (Map.Entry<AttributeKey, Object> entry : solutionAttributes
					.entrySet()) {

				solutionFeedbackMaterial.setAttribute(
						entry.getKey(), entry.getValue());
			}

			/* Remove the old attribute now */
			itemFeedback.removeAttribute(AttributeKey.SOLUTION);

			// Each feedback ends up with exactly one material, which replaces any existing
			// FEEDBACK_MATERIALS.
			itemFeedback
					.setAttribute(
							AttributeKey.FEEDBACK_MATERIALS, 
							new ContentNode[] { solutionFeedbackMaterial });
		}

		/* Remove old attribute from the target node */
		node.removeAttribute(AttributeKey.ITEMFEEDBACKS);

		/* Now set the solution feedbacks in the proper location */
		node.setAttribute(AttributeKey.SOLUTION_FEEDBACKS, itemFeedbacks);

		/* Return the transformed parent node */
		return node;
	}

}

package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * This is an implementation of <code>NodeTransform</code> that disables all input
 * for a given <code>Assessment</code> <code>ContentNode</code>
 * 
 */
public class AssessmentInputDisabler implements NodeTransform {

	
	public AssessmentInputDisabler() {

	}

	@Override
	public ContentNode perform(ContentNode node) {

		// Non-assessment nodes pass through unchanged, so this transform is harmless when applied
		// to a mixed tree.
		if (node.getType().equals(NodeType.ASSESSMENT)){
			
			node.setAttribute(AttributeKey.INPUT_DISABLED, Boolean.TRUE);
		}
		return node;
	}

}

package pearson.transform;

import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Compound transform applied to branches that define review points.
 */
public class ReviewPointsTransform implements ContentProcessor{

	private final static NodeTransform delegate = new AnswerFinalNormalizer();

	/**
	 * Performs any necessary steps for review points.
	 * This transform performs the following steps:
	 *
	 * <ol>
	 * <li>Delegates to {@link AnswerFinalNormalizer#perform(ContentNode)}</li>
	 * </ol>
	 * @param branch a branch node
	 * @return <code>branch</code>
	 */
	@Override
	public ContentNode apply(ContentNode branch) {
		ContentNode[] reviewPoints;
		if((reviewPoints = (ContentNode[]) branch.getAttribute(
				AttributeKey.REVIEW_POINTS)) == null){
			// Branches without review points are returned unchanged and skip the delegate.
			return branch;
		}
		return delegate.perform(branch);
	}

	@Override
	public Set<NodeType> getTargetTypes() {
		// The constant comes from the ContentProcessor interface.
		return BRANCH_NODES;
	}

}

package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Replaces the review point attribute (review_point), whose value is an object
 * node, with the review points attribute (review_points), whose value is an
 * array holding that object node.
 */
public final class ReviewPointWrapper implements NodeTransform
{
	@Override
	public final ContentNode perform(ContentNode objectNode)
	{
		// A missing REVIEW_POINT still yields a one-element array that holds null.
		ContentNode reviewPoint = (ContentNode) objectNode.getLocalAttribute(AttributeKey.REVIEW_POINT);
		objectNode.removeAttribute(AttributeKey.REVIEW_POINT);
		objectNode.setAttribute(AttributeKey.REVIEW_POINTS, new ContentNode[]{reviewPoint});
		return objectNode;
	}
}

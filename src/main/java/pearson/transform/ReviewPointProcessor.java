package pearson.transform;

import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Converts the deprecated single review point of branches that define one into the review points.
 */
public final class ReviewPointProcessor implements ContentProcessor {

  private static final NodeTransform transform = new ReviewPointWrapper();

  @Override
  public final ContentNode apply(final ContentNode node) {
    // Only a review point defined on this node itself is converted. Other branches are returned as
    // they are.
    if (node.getLocalAttribute(AttributeKey.REVIEW_POINT) != null) {
      return transform.perform(node);
    }
    return node;
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return BRANCH_NODES;
  }
}

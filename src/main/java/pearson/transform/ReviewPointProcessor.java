package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Converts the deprecated single review point of branches that define one into the review points.
 */
public final class ReviewPointProcessor implements ContentProcessor {

  private static final NodeTransform transform = new ReviewPointWrapper();

  private static final Set<NodeType> targetTypes =
      Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

  @Override
  public final ContentNode apply(final ContentNode node) {
    if (node.getLocalAttribute(AttributeKey.REVIEW_POINT) != null) {
      return transform.perform(node);
    }
    return node;
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return targetTypes;
  }
}

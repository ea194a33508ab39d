package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Turns comments on for assessments and items; other node types are returned untouched.
 */
final class AllowCommentsRule implements NodeTransform {

  @Override
  public final ContentNode perform(final ContentNode node) {
    // A node whose getType returns null throws NullPointerException here.
    if (node.getType().equals(NodeType.ASSESSMENT) || node.getType().equals(NodeType.ITEM)) {
      // Overwrites any value the node had, including FALSE.
      node.setAttribute(AttributeKey.ALLOW_COMMENTS, Boolean.TRUE);
    }
    return node;
  }
}

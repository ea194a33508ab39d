/*
 * Turns off comments by setting ALLOW_COMMENTS to false on assessment and item nodes; nodes of any
 * other type come back untouched.
 */
package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class CommentsDisabler implements NodeTransform {
  @Override
  public ContentNode perform(final ContentNode node) {
    if (node.getType().equals(NodeType.ASSESSMENT)) {
      node.setAttribute(AttributeKey.ALLOW_COMMENTS, Boolean.FALSE);
    }

    if (node.getType().equals(NodeType.ITEM)) {
      node.setAttribute(AttributeKey.ALLOW_COMMENTS, Boolean.FALSE);
    }

    return node;
  }
}

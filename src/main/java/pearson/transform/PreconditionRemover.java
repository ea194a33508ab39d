/*
 * Removes a node's own and child preconditions. For sections and assessments it also installs a
 * new SELECTION node, built with a null second argument, and drops the EVALUATOR attribute.
 */
package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class PreconditionRemover implements NodeTransform {
  @Override
  public final ContentNode perform(final ContentNode node) {

    node.removeAttribute(AttributeKey.PRECONDITION);

    node.removeAttribute(AttributeKey.CHILD_PRECONDITIONS);

    if (node.getType().equals(NodeType.SECTION) || node.getType().equals(NodeType.ASSESSMENT)) {
      node.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, null));
      node.removeAttribute(AttributeKey.EVALUATOR);
    }

    return node;
  }
}

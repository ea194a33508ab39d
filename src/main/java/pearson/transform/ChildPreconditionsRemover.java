package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Removes the child preconditions of a node.
 */
final class ChildPreconditionsRemover implements NodeTransform {

  @Override
  public final ContentNode perform(final ContentNode node) {
    // Removes the attribute without checking whether it is present or empty.
    node.removeAttribute(AttributeKey.CHILD_PRECONDITIONS);
    return node;
  }
}

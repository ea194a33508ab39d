package pearson.transform;

import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Removes the child preconditions that a node defines itself, and only when there are any.
 */
final class CheckedChildPreconditionsRemover implements NodeTransform {

  @Override
  public final ContentNode perform(final ContentNode node) {
    // Only preconditions defined on this node count. Inherited ones are ignored.
    final Map<?, ?> preconditions = (Map<?, ?>) node.getLocalAttribute(AttributeKey.CHILD_PRECONDITIONS);

    // An empty map stays in place, unlike in ChildPreconditionsRemover.
    if (preconditions != null && !preconditions.isEmpty()) {
      node.removeAttribute(AttributeKey.CHILD_PRECONDITIONS);
    }
    return node;
  }
}

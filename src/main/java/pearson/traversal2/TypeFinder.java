/*
 * Visitor that looks for the first node whose content type equals the target type and keeps it.
 * Once it is found, enter and leave both return false, which ends the dispatchers' walk.
 */
package pearson.traversal2;

import com.dorlera.util.Validator;

import pearson.visit.TraversalVisitor;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class TypeFinder implements TraversalVisitor<ContentNode> {
  private final NodeType targetType;

  private ContentNode found;

  public TypeFinder(final NodeType type) {
    Validator.requireNonNull("type", type);
    this.targetType = type;
  }

  @Override
  public final boolean enter(final ContentNode node) {
    Validator.requireNonNull("node", node);
    if (this.targetType.equals(node.getContentType())) {
      this.found = node;
    }

    return this.found == null;
  }

  /**
   * Returns null when nothing matched. The cast is unchecked, so a wrong T fails only at the
   * caller.
   */
  public final <T> T getValue() {
    @SuppressWarnings("unchecked")
    final T item = (T) this.found;
    return item;
  }

  @Override
  public final boolean leave(final ContentNode node) {
    return this.found == null;
  }
}

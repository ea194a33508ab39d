/*
 * Depth-first dispatcher that walks a tree through one ContentNode[] attribute instead of the
 * child list, applying the same key to each array element recursively.
 */
package pearson.traversal2;

import com.dorlera.util.Validator;

import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

public final class ArrayAttributeDispatcher implements Dispatcher<ContentNode, TraversalVisitor<ContentNode>> {
  private final AttributeKey attributeKey;

  public ArrayAttributeDispatcher(final AttributeKey key) {
    Validator.requireNonNull("key", key);

    // Keys of any other value type are rejected, because dispatch casts the attribute straight to
    // ContentNode[].
    if (!ContentNode[].class.equals(key.getValueType())) {
      throw new IllegalArgumentException("Only keys of type ContentNode[] are allowed.");
    }

    this.attributeKey = key;
  }

  @Override
  public final boolean dispatch(final ContentNode node, final TraversalVisitor<ContentNode> visitor) {
    if (visitor.enter(node)) {
      final ContentNode[] attribute = (ContentNode[]) node.getLocalAttribute(this.attributeKey);
      if (attribute != null) {
        for (final ContentNode content : attribute) {
          // A false result from any element stops the walk at once, without calling leave on this
          // node or its ancestors.
          if (!this.dispatch(content, visitor)) {
            return false;
          }
        }
      }
    }

    return visitor.leave(node);
  }
}

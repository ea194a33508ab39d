/*
 * Swaps movable children of a parent in place: each child found in the original list is replaced
 * by the node at the same index in the new list, and every other child keeps its position.
 */
package pearson.transform;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.ContentNode;

final class ChildSubstitutor implements ReorderableTree<ContentNode> {
  @Override
  public final ContentNode getCurrentParent(final ContentNode parent) {
    return parent.getParent();
  }

  @Override
  public final void substituteChildren(final ContentNode parent,
                                       final List<ContentNode> originalMovableChildren,
                                       final List<ContentNode> newMovableChildren) {
    Validator.requireNonNull("originalMovableChildren", (Object) originalMovableChildren);
    Validator.requireNonNull("newMovableChildren", (Object) newMovableChildren);

    if (originalMovableChildren.size() != newMovableChildren.size()) {
      throw new IllegalStateException("list sizes do not match.");
    }

    if (originalMovableChildren.isEmpty()) {
      return;
    }

    final List<ContentNode> children = new ArrayList<>(parent.getChildren());

    // Each pass removes the current first child and adds back the node for position i, rebuilding
    // the parent from the snapshot taken above. For example, children [A,B,C] with original [B]
    // and new [X] end as [A,X,C] when addChild appends.
    for (int i = 0; i < children.size(); ++i) {
      final ContentNode existingNode = children.get(i);

      parent.removeChild(0);

      final int index = originalMovableChildren.indexOf(existingNode);
      if (index >= 0) {
        children.set(i, newMovableChildren.get(index));
      }

      parent.addChild(children.get(i));
    }
  }
}

/*
 * Dispatcher that calls enter, recurses into the children only if enter returned true, then
 * returns the result of leave.
 */
package pearson.traversal2;

import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;
import vue.exam.core.content.ContentNode;

public final class DepthFirstDispatcher implements Dispatcher<ContentNode, TraversalVisitor<ContentNode>> {
  @Override
  public final boolean dispatch(final ContentNode node, final TraversalVisitor<ContentNode> visitor) {
    if (visitor.enter(node)) {
      // Looping over a snapshot array lets the visitor change this node's children without
      // disturbing the loop. A false child result aborts without calling leave here.
      for (final ContentNode child : node.getChildren().toArray(new ContentNode[node.childCount()])) {
        if (!this.dispatch(child, visitor)) {
          return false;
        }
      }
    }

    return visitor.leave(node);
  }
}

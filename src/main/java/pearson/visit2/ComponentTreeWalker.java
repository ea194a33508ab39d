package pearson.visit2;

import java.awt.Component;
import java.awt.Container;

import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;

/**
 * Pre-order traversal of a Swing component tree; enter false prunes the children, a false leave
 * aborts everything.
 */
public final class ComponentTreeWalker implements Dispatcher<Component, TraversalVisitor<Component>> {
  @Override
  public final boolean dispatch(final Component node, final TraversalVisitor<Component> visitor) {
    // leave runs even when enter prunes the children, and also for nodes that are not containers.
    if (visitor.enter(node) && node instanceof Container) {
      // Copy of the children so the visitor may add or remove components while they are walked.
      for (final Component child : ((Container) node).getComponents()) {
        // A false return unwinds at once, so the leave of each ancestor is never called.
        if (!this.dispatch(child, visitor)) {
          return false;
        }
      }
    }

    return visitor.leave(node);
  }
}

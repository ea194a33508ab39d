package pearson.visit2;

import java.awt.Component;

import pearson.visit.TraversalVisitor;

/**
 * Looks for one component in a component tree; the traversal stops once it is found.
 */
public final class TargetComponentVisitor implements TraversalVisitor<Component> {
  private final Object target;
  /**
   * Never reset, so an instance serves a single traversal.
   */
  private boolean found;

  public TargetComponentVisitor(final Object target) {
    this.target = target;
  }

  @Override
  public final boolean enter(final Component currentNode) {
    // The target must not be null. Once found, enter and leave both return false, which prunes the
    // match's children and aborts the walk.
    if (this.target.equals(currentNode)) {
      this.found = true;
    }
    return !this.found;
  }

  @Override
  public final boolean leave(final Component currentNode) {
    return !this.found;
  }

  /**
   * @return true if the target was met in the traversal
   */
  public final boolean foundComponent() {
    return this.found;
  }
}

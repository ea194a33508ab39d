package pearson.transform;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Removes the preconditions, selections and evaluators of nodes of every type, so that all items
 * are shown.
 */
public final class AllNodeTypesProcessor implements ContentProcessor {

  /**
   * One transform instance is shared by every instance of this processor.
   */
  private static final NodeTransform transform = new PreconditionRemover();

  @Override
  public final ContentNode apply(final ContentNode node) {
    return transform.perform(node);
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    // A fresh copy is built on each call, so callers cannot change the types, and no caller sees
    // another's set.
    return Collections.unmodifiableSet(new HashSet<NodeType>(NodeType.getMembers()));
  }
}

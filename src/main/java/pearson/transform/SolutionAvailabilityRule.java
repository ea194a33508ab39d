package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.ContentNode;

/**
 * Makes the solution of an item always available.
 */
final class SolutionAvailabilityRule implements NodeTransform {

  @Override
  public final ContentNode perform(final ContentNode node) {
    // Overwrites any earlier availability, whatever the node type.
    node.setAttribute(AttributeKey.SOLUTION_AVAILABLE, AvailabilityOption.ALWAYS);
    return node;
  }
}

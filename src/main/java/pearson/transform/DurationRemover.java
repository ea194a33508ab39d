/*
 * Strips both the duration and the duration-events attributes from the node and returns that same
 * node.
 */
package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

public final class DurationRemover implements NodeTransform {
  @Override
  public final ContentNode perform(final ContentNode node) {

    node.removeAttribute(AttributeKey.DURATION);
    node.removeAttribute(AttributeKey.DURATION_EVENTS);

    return node;
  }
}

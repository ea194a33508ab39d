/*
 * Marks every node it receives with PREFILL_SEQUENCER set to true and returns the same node.
 */
package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

public final class PrefillSequencer implements NodeTransform {

  @Override
  public final ContentNode perform(final ContentNode node) {
    node.setAttribute(AttributeKey.PREFILL_SEQUENCER, true);
    return node;
  }

}

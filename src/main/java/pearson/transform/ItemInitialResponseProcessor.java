package pearson.transform;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Moves a deprecated COM or Flash initial response into the initial response of the same node,
 * unless that node already defines one.
 */
public final class ItemInitialResponseProcessor implements ContentProcessor {

  @Override
  public final ContentNode apply(final ContentNode node) {
    // COM is handled before Flash. When both are present and there is no initial response, the COM
    // value wins.
    for (final AttributeKey deprecated : new AttributeKey[] {
        AttributeKey.COM_INITIAL_RESPONSE, AttributeKey.FLASH_INITIAL_RESPONSE }) {
      final Object value = node.getLocalAttribute(deprecated);

      if (value != null) {
        // The deprecated value is removed even when it is not copied.
        node.removeAttribute(deprecated);

        // Checked on each pass, so a value copied from COM keeps Flash from overwriting it.
        if (node.getLocalAttribute(AttributeKey.INITIAL_RESPONSE) == null) {
          node.setAttribute(AttributeKey.INITIAL_RESPONSE, value);
        }
      }
    }
    return node;
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return Collections.unmodifiableSet(new HashSet<NodeType>(NodeType.getMembers()));
  }
}

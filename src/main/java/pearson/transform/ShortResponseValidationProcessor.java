package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Converts the deprecated response validations of short response items into input validators.
 */
public final class ShortResponseValidationProcessor implements ContentProcessor {

  private static final NodeTransform transform = new ResponseValidationConverter();

  /**
   * Only short response items are targeted.
   */
  private static final Set<NodeType> targetTypes =
      Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.SHORT_RESPONSE_ITEM)));

  @Override
  public final ContentNode apply(final ContentNode node) {
    // Items without local response validations are returned unchanged.
    if (node.getLocalAttribute(AttributeKey.RESPONSE_VALIDATIONS) != null) {
      return transform.perform(node);
    }
    return node;
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return targetTypes;
  }
}

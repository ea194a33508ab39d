package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Replaces the untyped response actions of a node's response rule set with typed ones.
 */
public final class ResponseRuleSetProcessor implements ContentProcessor {

  private static final NodeTransform transform = new ResponseActionConverter();

  /**
   * Items plus the branch types, so unlike the other processors it also covers items.
   */
  private static final Set<NodeType> targetTypes =
      Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ITEM, NodeType.ASSESSMENT, NodeType.SECTION)));

  @Override
  public final ContentNode apply(final ContentNode node) {
    // Nodes without a rule set of their own are returned unchanged.
    if (node.getLocalAttribute(AttributeKey.RESPONSE_RULE_SET) != null) {
      return transform.perform(node);
    }
    return node;
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return targetTypes;
  }
}

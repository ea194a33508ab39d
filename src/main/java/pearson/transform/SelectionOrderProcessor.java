package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Converts the deprecated selection order of a branch's selection into its ordering type.
 */
public final class SelectionOrderProcessor implements ContentProcessor {

  private static final NodeTransform transform = new SelectionOrderConverter();

  private static final Set<NodeType> targetTypes =
      Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

  @Override
  public final ContentNode apply(final ContentNode node) {
    final ContentNode selection = (ContentNode) node.getLocalAttribute(AttributeKey.SELECTION);

    if (selection != null && selection.getLocalAttribute(AttributeKey.SELECTION_ORDER) != null) {
      return transform.perform(node);
    }
    return node;
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return targetTypes;
  }
}

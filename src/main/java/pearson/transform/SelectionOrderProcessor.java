package pearson.transform;

import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Converts the deprecated selection order of a branch's selection into its ordering type.
 */
public final class SelectionOrderProcessor implements ContentProcessor {

  private static final NodeTransform transform = new SelectionOrderConverter();

  @Override
  public final ContentNode apply(final ContentNode node) {
    // Both the selection and its order must be defined on this node itself.
    final ContentNode selection = (ContentNode) node.getLocalAttribute(AttributeKey.SELECTION);

    // Branches without a local selection order are returned unchanged.
    if (selection != null && selection.getLocalAttribute(AttributeKey.SELECTION_ORDER) != null) {
      return transform.perform(node);
    }
    return node;
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return BRANCH_NODES;
  }
}

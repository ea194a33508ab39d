package pearson.transform;

import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Converts the deprecated navigation mode of branches that define one into the mode of navigation.
 */
public final class NavigationModeProcessor implements ContentProcessor {

  private static final NodeTransform transform = new NavigationModeConverter();

  @Override
  public final ContentNode apply(final ContentNode node) {
    // Only a mode defined on this node itself triggers the conversion. Other branches are returned
    // unchanged.
    if (node.getLocalAttribute(AttributeKey.NAVIGATION_MODE) != null) {
      return transform.perform(node);
    }
    return node;
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return BRANCH_NODES;
  }
}

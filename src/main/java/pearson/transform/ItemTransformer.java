/*
 * Content processor for items that applies EssayToolbarDefaults to every item it receives,
 * unconditionally.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class ItemTransformer implements ContentProcessor {
  private static final Set<NodeType> itemTypes;
  private static final NodeTransform itemTransform;

  static {
    itemTypes = new HashSet<NodeType>(Arrays.asList(NodeType.ITEM));
    itemTransform = new EssayToolbarDefaults();
  }

  @Override
  public ContentNode apply(final ContentNode node) {
    return itemTransform.perform(node);
  }

  @Override
  public Set<NodeType> getTargetTypes() {
    // Returns the mutable static set directly, and every instance shares it.
    return itemTypes;
  }
}

/*
 * Content processor for sections that passes any non-root section with no children to a
 * NodeRemover; root sections and sections with children are returned unchanged.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class LeafSectionTransformer implements ContentProcessor {

  private static final Set<NodeType> sectionLeafTypes;
  private static final NodeTransform leafTransform;

  static {
    sectionLeafTypes = new HashSet<NodeType>(Arrays.asList(NodeType.SECTION));
    leafTransform = new NodeRemover();
  }

  @Override
  public ContentNode apply(final ContentNode node) {

    final boolean isNotRoot = node.getParent() != null;
    // isLeaf holds when the section has at least one child. The transform runs only when it is
    // false, for example for a nested section with 0 children.
    final boolean isLeaf = node.childCount() > 0;

    if (isNotRoot && !isLeaf) {
      return leafTransform.perform(node);
    }

    return node;
  }

  @Override
  public Set<NodeType> getTargetTypes() {
    return sectionLeafTypes;
  }
}

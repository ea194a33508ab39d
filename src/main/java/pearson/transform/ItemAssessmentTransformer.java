/*
 * Content processor for items and assessments that runs every node it receives through a shared
 * AllowCommentsRule, with no check of its own.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class ItemAssessmentTransformer implements ContentProcessor {
  private static final Set<NodeType> itemAssessmentTypes;
  private static final NodeTransform itemAssessmentTransform;

  static {
    itemAssessmentTypes = new HashSet<NodeType>(Arrays.asList(NodeType.ITEM, NodeType.ASSESSMENT));
    itemAssessmentTransform = new AllowCommentsRule();
  }

  @Override
  public ContentNode apply(final ContentNode node) {
    return itemAssessmentTransform.perform(node);
  }

  @Override
  public Set<NodeType> getTargetTypes() {
    // Returns the static set itself, so a caller that modifies it changes the targets for every
    // instance.
    return itemAssessmentTypes;
  }
}

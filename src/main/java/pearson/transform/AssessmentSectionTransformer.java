/*
 * Content processor for assessments and sections that applies a ResumableDisabler to every node it
 * receives and returns whatever that transform returns.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class AssessmentSectionTransformer implements ContentProcessor {
  private static final NodeTransform sequenceTransform;

  private static final Set<NodeType> sequenceTypes;

  static {
    sequenceTransform = new ResumableDisabler();

    sequenceTypes = new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION));
  }

  @Override
  public final ContentNode apply(final ContentNode node) {
    return sequenceTransform.perform(node);
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    // Each call makes a fresh unmodifiable view of the static set, so callers cannot change the
    // targeted types.
    return Collections.unmodifiableSet(sequenceTypes);
  }
}

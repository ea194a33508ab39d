/*
 * Content processor for assessments and sections that passes every node to a shared
 * PrefillSequencer, so each targeted node gets its PREFILL_SEQUENCER flag set.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class PrefillTransformer implements ContentProcessor {
  private static final NodeTransform prefillTransform;

  private static final Set<NodeType> prefillTypes;

  static {
    prefillTransform = new PrefillSequencer();

    prefillTypes = new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION));
  }

  @Override
  public final ContentNode apply(final ContentNode node) {
    return prefillTransform.perform(node);
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    // Each call makes a new unmodifiable view over the static set.
    return Collections.unmodifiableSet(prefillTypes);
  }
}

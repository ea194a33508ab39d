/*
 * Content processor for assessments and sections that decides whether a node needs
 * PrefillSequencerRule. It checks the navigation mode, whether an IRT evaluator is present, the
 * initial-review flag and the child preconditions, and applies the rule if any of them calls for
 * it.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NavigationMode;
import vue.exam.core.content.NodeType;

public final class NavigationTransformer implements ContentProcessor {

  private static final NodeTransform navigationTransform;

  private static final Set<NodeType> navigationTypes;

  static {
    navigationTransform = new PrefillSequencerRule();

    navigationTypes = new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION));
  }

  @Override
  public final ContentNode apply(final ContentNode node) {
    final String navigationMode = (String) node.getAttribute(AttributeKey.MODE_OF_NAVIGATION);
    final boolean isNonLinear = NavigationMode.NON_LINEAR.equals(NavigationMode.fromString(navigationMode));
    final boolean hasIRT = PrefillSequencerRule.hasIrtEvaluator(node);
    final boolean review = (Boolean) node.getAttribute(AttributeKey.INITIAL_REVIEW_AVAILABLE);
    final boolean hasChildPreconditions = node.getAttribute(AttributeKey.CHILD_PRECONDITIONS) != null;
    // All four conditions must be off for the rule to be skipped. A linear section with review
    // off, no IRT evaluator and no child preconditions is returned as is, while turning review on
    // alone sends it to the rule.
    if (!review && !isNonLinear && !hasIRT && !hasChildPreconditions) {
      return node;
    }

    return navigationTransform.perform(node);
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return Collections.unmodifiableSet(navigationTypes);
  }

}

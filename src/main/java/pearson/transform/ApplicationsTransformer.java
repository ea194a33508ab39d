/*
 * Content processor for assessments, sections and items that passes nodes carrying an APPLICATIONS
 * attribute to a shared CalculatorApplicationRule and returns all others unchanged.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class ApplicationsTransformer implements ContentProcessor {

  private static final NodeTransform applicationsTransform;

  static {
    applicationsTransform = new CalculatorApplicationRule();
  }

  @Override
  public ContentNode apply(final ContentNode node) {
    // A node with no APPLICATIONS attribute is returned as is, so the rule only ever sees nodes
    // that have one.
    final ContentNode[] applications = (ContentNode[]) node.getAttribute(AttributeKey.APPLICATIONS);
    if (applications == null) {
      return node;
    }

    return applicationsTransform.perform(node);
  }

  @Override
  public Set<NodeType> getTargetTypes() {
    // Builds a new unmodifiable set on every call.
    return Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION,
                                                                           NodeType.ITEM)));
  }
}

/*
 * Content processor for items only. It rejects a null node, and when the item carries an
 * ITEMFEEDBACKS attribute it runs the item through a SolutionFeedbackConverter; items without
 * feedback are returned unchanged.
 */
package pearson.transform;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class ItemFeedbackTransformer implements ContentProcessor {
  private static final NodeTransform feedbackTransform;

  private static final Set<NodeType> feedbackTypes;

  static {
    feedbackTransform = new SolutionFeedbackConverter();

    // The set is made unmodifiable once here, so getTargetTypes can return the shared instance
    // directly.
    feedbackTypes = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ITEM)));
  }

  @Override
  public final ContentNode apply(final ContentNode node) {
    Validator.requireNonNull("contentNode", node);
    ContentNode retval = node;
    final ContentNode[] feedbacks = (ContentNode[]) node.getAttribute(AttributeKey.ITEMFEEDBACKS);
    if (feedbacks != null) {
      retval = feedbackTransform.perform(node);
    }

    return retval;
  }

  @Override
  public final Set<NodeType> getTargetTypes() {
    return feedbackTypes;
  }

}

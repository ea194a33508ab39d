package pearson.transform;

import java.util.Locale;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Sets the view mode of a node to the given access mode.
 */
class ViewModeRule implements NodeTransform {

  private final String viewMode;

  /**
   * Locale.US keeps the lower-casing independent of the default locale, which could otherwise
   * change letters such as I.
   */
  ViewModeRule(final String viewModeName) {
    // View modes are stored in lower case, as the default "candidate" is.
    this.viewMode = viewModeName.toLowerCase(Locale.US);
  }

  @Override
  public final ContentNode perform(final ContentNode node) {
    // Overwrites any view mode the node had. Every node gets the same string.
    node.setAttribute(AttributeKey.VIEW_MODE, viewMode);
    return node;
  }
}

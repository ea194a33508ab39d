package pearson.transform;

import vue.exam.core.content.AccessMode;

/**
 * Shows a node marked for reviewer view in the author view mode.
 */
final class AuthorViewModeRule extends ViewModeRule {

  AuthorViewModeRule() {
    // ViewModeRule lower-cases the name, so the stored view mode is "author".
    super(AccessMode.AUTHOR.name());
  }
}

/*
 * Makes a sequence item eligible for review exactly when it is not yet complete.
 */
package vue.exam.driver.ui.frame.component;

import vue.exam.driver.control.sequencing.SequenceItem;

final class IncompleteEligibilityPredicate implements ReviewEligibilityPredicate {


  @Override public final boolean isEligibleForReview(SequenceItem item) {
      return !item.isComplete();
  }
}

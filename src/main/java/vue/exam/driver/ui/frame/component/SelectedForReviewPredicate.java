package vue.exam.driver.ui.frame.component;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * A Predicate that determines if an item is eligible for Review only if the
 * item's selectedForItemReview parameter is set to true.
 *
 */
final class SelectedForReviewPredicate implements ReviewEligibilityPredicate {

  @Override
  public final boolean isEligibleForReview(SequenceItem item) {
    // Eligibility rests on this one flag alone.
    return item.isSelectedForItemReview();
  }
}

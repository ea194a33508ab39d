/*
 * Makes an item eligible for review exactly when it is selected for comment review; its scoring
 * state is not consulted.
 */
package vue.exam.driver.ui.frame.component;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
   Allow review of items selected for comment review.
*/
final class ReviewCommentPredicate
   implements ReviewEligibilityPredicate {

   @Override
   public final boolean isEligibleForReview(final SequenceItem i) {
      boolean eligible = false;
      if (i.isSelectedForCommentReview()) {
         eligible = true;
      }
      return eligible;
   }
}

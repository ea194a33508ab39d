/*
 * Makes an item eligible only when it is both scored and incorrect; unscored items are never
 * eligible, whatever isCorrect would return.
 */
package vue.exam.driver.ui.frame.component;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
   * Allow review for all scored incorrect responses.
   */
final class ReviewOnIncorrectPredicate
      implements ReviewEligibilityPredicate {

   @Override
   public final boolean isEligibleForReview(final SequenceItem i) {
      boolean eligible = false;
      if (i.isScored()) {
         if (!i.isCorrect()) {
            eligible = true;
         }
      }
      return eligible;
   }
}

/*
 * Single-method test of whether a given sequence item may be reviewed.
 */
package vue.exam.driver.ui.frame.component;

import vue.exam.driver.control.sequencing.SequenceItem;

public interface ReviewEligibilityPredicate {
    boolean isEligibleForReview(SequenceItem sequenceItem);
}

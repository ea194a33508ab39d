/*
 * Applies one eligibility predicate to arrays of sequence items, either counting the matches or
 * stopping at the first one. The review panel buttons pass the result to a display policy or use
 * it to gate their action.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import vue.exam.driver.control.sequencing.SequenceItem;

public class ReviewItemAvailabilityStrategy {
    private final ReviewEligibilityPredicate predicate;

    public ReviewItemAvailabilityStrategy(final ReviewEligibilityPredicate predicate) {
        Validator.requireNonNull("predicate", predicate);
        this.predicate = predicate;
    }

    /**
     * Tests every item. For example, five items of which two are eligible give 2, and an empty
     * array gives 0. A null array throws from the for-each loop.
     */
    public int availableCount(final SequenceItem[] items) {
        int count = 0;
        for (final SequenceItem item : items) {
            if (predicate.isEligibleForReview(item)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns on the first eligible item, without testing the rest. An empty array gives false.
     */
    public boolean hasAvailableItem(final SequenceItem[] items) {
        for (final SequenceItem item : items) {
            if (predicate.isEligibleForReview(item)) {
                return true;
            }
        }
        return false;
    }

}

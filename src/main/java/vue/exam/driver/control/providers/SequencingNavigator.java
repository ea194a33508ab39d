package vue.exam.driver.control.providers;

import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.ReviewDescriptor;

/**
 *
 * The interface for hints presented to the exam driver by the sequencing logic.
 *
 */
public interface SequencingNavigator {

    /**
     * Attempts to update the item ordinal.
     *
     * @param newOrdinal the ordinal of the item most recently selected by the user
     *
     * @return an updated ordinal, or the unaltered parameter, if no changes were made
     *
     */
    ItemOrdinal updateItemOrdinal(ItemOrdinal newOrdinal);

    /**
     * Returns the item the sequencing logic currently presents.
     */
    ItemDescriptor getCurrentItem();

    /**
     * Reports the next action without advancing, unlike nextAction.
     */
    ActionDescriptor lookAhead();

    ActionDescriptor nextAction();

    /**
     * Returns the descriptor of the review state.
     */
    ReviewDescriptor getReviewDescriptor();
}

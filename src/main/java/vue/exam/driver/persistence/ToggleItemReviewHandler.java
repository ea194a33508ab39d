/*
 * Flips the item-review selection of the journal item named by a ToggleItemSelectedForItemReview
 * transaction.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Transaction task for the {@linkplain ToggleItemSelectedForItemReview} transaction.
 * 
 */
public class ToggleItemReviewHandler implements Task2 {

    private final Sequencer sequencer;
    
    public ToggleItemReviewHandler(Sequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public Object execute(Transaction transaction) {
        ToggleItemSelectedForItemReview action = (ToggleItemSelectedForItemReview) transaction;
        SequenceItem entry = sequencer.getJournal().getItemEntry(action.getName());
        // Only the toggle is recorded, not the new value. Starting from unselected, one run
        // selects the item and a second run deselects it, so every toggle must be applied in
        // order.
        entry.setSelectedForItemReview(!entry.isSelectedForItemReview());
        return null;
    }


}

/*
 * Flips the comment-review selection of the journal item named by a
 * ToggleItemSelectedForCommentReview transaction.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Transaction task for the {@linkplain ToggleItemSelectedForCommentReview} transaction.
 * 
 */
public class ToggleCommentReviewHandler implements Task2 {

    private final Sequencer sequencer;
    
    public ToggleCommentReviewHandler(Sequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public Object execute(Transaction transaction) {
        ToggleItemSelectedForCommentReview action = (ToggleItemSelectedForCommentReview) transaction;
        SequenceItem entry = sequencer.getJournal().getItemEntry(action.getName());
        // The transaction carries a toggle, not a target value, so the result depends on the prior
        // state. Applying it twice restores the flag, and a replay must repeat every toggle in
        // order.
        entry.setSelectedForCommentReview(!entry.isSelectedForCommentReview());
        return null;
    }

}

/*
 * Replaces the comment on the journal item named by an UpdateComment transaction with the comment
 * text that the transaction carries.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Transaction task for the {@linkplain UpdateComment} transaction.
 * 
 */
public class UpdateCommentHandler implements Task2 {

    private final Sequencer sequencer;


    public UpdateCommentHandler(Sequencer sequencer) {
        this.sequencer = sequencer;
    }


    @Override
    public Object execute(Transaction transaction) {
        UpdateComment action = (UpdateComment) transaction;
        Journal journal = sequencer.getJournal();
        // The item is looked up by name in the journal rather than taken from the sequencer's
        // current entry, so the comment of any item can be updated.
        SequenceItem entry = journal.getItemEntry(action.getItemName());
        entry.setComment(action.getComment());
        return null;
    }

}

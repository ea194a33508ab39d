package vue.exam.driver.persistence;

import java.util.ArrayList;
import java.util.List;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.core.content.ReviewType;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.SequenceStack;

/**
 * Transactional task for beginning the review processing.
 */
public class BeginReviewHandler implements Task2 {

    private final SequenceStack sequencer;

    public BeginReviewHandler(SequenceStack sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public Object execute(Transaction action) {
        // get review descriptor
        ReviewDescriptor review = sequencer.getReviewDescriptor();

        // get reviewable items
        SequenceItem[] reviewables = sequencer.getJournal().getReviewableItems(review);

        // create JournalEntry items for the review
        List<SequenceItem> items = new ArrayList<SequenceItem>(reviewables.length);

        // A COMMENT review keeps only the items selected for comment review. Every other review
        // type keeps the items selected for item review. The original order is preserved.
        for (SequenceItem entry : reviewables) {
            if (review.getType().equals(ReviewType.COMMENT)) {
                if (entry.isSelectedForCommentReview()) {
                    items.add(entry);
                }
            } else {
                if (entry.isSelectedForItemReview()) {
                    items.add(entry);
                }
            }
        }

        // push to the sequencer stack
        sequencer.push();

        // sequence a review item sequence
        sequencer.activateReview(review, items.toArray(new JournalEntry[items.size()]));

        // begin the sequencer and show first item
        ActionType type;

        // advance the sequencer to start
        type = sequencer.advance().getAction();
        // The first advance must report BEGIN_SEQUENCE and the second must report SHOW_ITEM; any
        // other action throws IllegalStateException.
        if (!ActionType.BEGIN_SEQUENCE.equals(type)) {
            throw new IllegalStateException("Invalid sequencer action: " + type);
        }

        // advance the sequencer to show the first item
        type = sequencer.advance().getAction();
        if (!ActionType.SHOW_ITEM.equals(type)) {
            throw new IllegalStateException("Invalid sequencer action: " + type);
        }

        return null;
    }

}

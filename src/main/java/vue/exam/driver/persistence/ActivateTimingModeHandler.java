package vue.exam.driver.persistence;

import pearson.timing.TimingMode;
import pearson.timing.TimingProvider;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Transactional task for activating a {@link TimingMode}.
 * 
 * 
 */
public class ActivateTimingModeHandler implements Task2 {
    private final Sequencer sequencer;

    public ActivateTimingModeHandler(Sequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public Object execute(Transaction action) {
        // get timing mode
        ReviewDescriptor review = sequencer.getReviewDescriptor();
        TimingMode timingMode = review.getTimingMode();

        // get journal entries
        JournalEntry[] items = sequencer.getJournal().getEntries(review.getScope());

        // set timing modes for items
        for (JournalEntry entry : items) {
            entry.activateTimingMode(timingMode);
        }

        // activate timing mode for the review scope
        TimingProvider timing =
                review.getScope().getServiceProvider(TimingProvider.class);

        // The review scope node must supply a TimingProvider.
        timing.activateTimingMode(timingMode);

        return null;
    }

}

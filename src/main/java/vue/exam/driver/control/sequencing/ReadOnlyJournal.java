/*
 * Presents another journal through the same interface and forwards each query to it, while
 * recordEvent always throws. Because every read goes straight to the wrapped journal, counts and
 * entries always show its current state. The start-time and end-time recording calls are still
 * passed through to the wrapped journal.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Date;
import com.dorlera.util.Validator;

import vue.exam.driver.control.providers.RuntimeNode;

public class ReadOnlyJournal implements Journal
{
    /**
     * Every read consults this journal directly, so entries it records later appear here with no
     * refresh.
     */
    private final Journal journal;


    public ReadOnlyJournal(Journal journal)
    {
        super();

        Validator.requireNonNull("journal", journal);

        this.journal = journal;
    }

    /*
     * ###########################################
     * # Journal Methods
     * ###########################################
     */

    @Override
    public Date getEndTime()
    {
        return journal.getEndTime();
    }

    @Override
    public JournalEntry[] getEntries()
    {
        // Returns whatever array the wrapped journal returns; no copy is made here.
        return journal.getEntries();
    }

    @Override
    public JournalEntry[] getEntries(RuntimeNode owner)
    {
        return journal.getEntries(owner);
    }

    @Override
    public JournalEntry getEntry(int index)
    {
        // Index checks and the result for an index out of range depend on the wrapped journal.
        return journal.getEntry(index);
    }

    @Override
    public int getEntryIndex(JournalEntry entry)
    {
        return journal.getEntryIndex(entry);
    }

    @Override
    public SequenceItem[] getItemEntries()
    {
        return journal.getItemEntries();
    }

    @Override
    public SequenceItem[] getItemEntries(RuntimeNode owner)
    {
        return journal.getItemEntries(owner);
    }

    @Override
    public SequenceItem getItemEntry(String key)
    {
        return journal.getItemEntry(key);
    }

    @Override
    public SequenceItem[] getReviewableItems(ReviewDescriptor reviewDescriptor)
    {
        // Which items are reviewable for the descriptor is decided by the wrapped journal.
        return journal.getReviewableItems(reviewDescriptor);
    }

    @Override
    public int getItemCount(RuntimeNode section)
    {
        return journal.getItemCount(section);
    }

    @Override
    public int getCompleteCount(RuntimeNode section)
    {
        return journal.getCompleteCount(section);
    }

    @Override
    public int getCompleteReviewableCount(ReviewDescriptor reviewDescriptor)
    {
        return journal.getCompleteReviewableCount(reviewDescriptor);
    }

    @Override
    public int getIncompleteCount(RuntimeNode section)
    {
        return journal.getIncompleteCount(section);
    }

    @Override
    public int getIncompleteReviewableCount(ReviewDescriptor reviewDescriptor)
    {
        return journal.getIncompleteReviewableCount(reviewDescriptor);
    }

    @Override
    public int getSeenCount(RuntimeNode section)
    {
        return journal.getSeenCount(section);
    }

    @Override
    public int getUnseenCount(RuntimeNode section)
    {
        return journal.getUnseenCount(section);
    }

    @Override
    public int getUnseenReviewableCount(ReviewDescriptor reviewDescriptor)
    {
        return journal.getUnseenReviewableCount(reviewDescriptor);
    }

    @Override
    public int getFlaggedCount(RuntimeNode section)
    {
        return journal.getFlaggedCount(section);
    }

    @Override
    public int getCommentCount(RuntimeNode section)
    {
        return journal.getCommentCount(section);
    }

    @Override
    public int getCorrectCount(RuntimeNode section)
    {
        return journal.getCorrectCount(section);
    }

    @Override
    public int getCorrectReviewableCount(ReviewDescriptor reviewDescriptor)
    {
        return journal.getCorrectReviewableCount(reviewDescriptor);
    }

    @Override
    public int getIncorrectCount(RuntimeNode section)
    {
        return journal.getIncorrectCount(section);
    }

    @Override
    public int getIncorrectReviewableCount(ReviewDescriptor reviewDescriptor)
    {
        return journal.getIncorrectReviewableCount(reviewDescriptor);
    }

    @Override
    public Date getStartTime()
    {
        return journal.getStartTime();
    }

    @Override
    public void recordEndTime(Date endTime)
    {
        // Unlike recordEvent, this call still changes the wrapped journal: the end time is
        // forwarded as given.
        journal.recordEndTime(endTime);
    }

    @Override
    public void recordEvent(JournalEntry entry)
    {
        // Throws on every call, so no entry can be added through this view, even a duplicate or a
        // null one.
        throw new UnsupportedOperationException("Read-only journal");
    }

    @Override
    public void recordStartTime(Date startTime)
    {
        // Like recordEndTime, this forwards the start time, so the wrapped journal's state
        // changes.
        journal.recordStartTime(startTime);
    }
}

/*
 * Declares a record of journal entries plus start and end times. It offers lookups by position, by
 * entry and by item id, and counts of seen, complete, flagged, correct and other entries, filtered
 * either by an owning RuntimeNode or by a ReviewDescriptor. Entries are added one at a time
 * through recordEvent. SequencerImpl writes to a JournalImpl and hands callers a ReadOnlyJournal
 * wrapper around it.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Date;

import vue.exam.driver.control.providers.RuntimeNode;

public interface Journal {

	Date getEndTime();

	JournalEntry[] getEntries();

	JournalEntry[] getEntries(RuntimeNode owner);

	JournalEntry getEntry(int index);

	int getEntryIndex(JournalEntry entry);

	SequenceItem[] getItemEntries();

	SequenceItem[] getItemEntries(RuntimeNode owner);

	SequenceItem getItemEntry(String itemId);

	int getSeenCount(RuntimeNode owner);

	SequenceItem[] getReviewableItems(ReviewDescriptor descriptor);

	Date getStartTime();

	int getItemCount(RuntimeNode owner);

	int getCompleteCount(RuntimeNode owner);

	int getCompleteReviewableCount(ReviewDescriptor descriptor);

	int getIncompleteCount(RuntimeNode owner);

	int getIncompleteReviewableCount(ReviewDescriptor descriptor);

	int getUnseenCount(RuntimeNode owner);

	int getUnseenReviewableCount(ReviewDescriptor descriptor);

	int getFlaggedCount(RuntimeNode owner);

	int getCommentCount(RuntimeNode owner);

	int getCorrectCount(RuntimeNode owner);

	int getCorrectReviewableCount(ReviewDescriptor descriptor);

	int getIncorrectCount(RuntimeNode owner);

	int getIncorrectReviewableCount(ReviewDescriptor descriptor);

	void recordEndTime(Date endTime);

	void recordEvent(JournalEntry event);

	void recordStartTime(Date startTime);
}

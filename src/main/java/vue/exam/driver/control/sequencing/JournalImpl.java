/*
 * Keeps journal entries in recording order and answers queries over them: counts of item entries
 * by completion, correctness, flag or comment, filters for reviews, and lookups by index or name.
 * An item entry is any entry whose action is SHOW_ITEM, cast to SequenceItem. Queries for a node
 * cover entries owned by that node or by any of its descendants. Methods that touch the list lock
 * on the instance; start time may be set once and end time only after it.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Date;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import vue.exam.core.content.ReviewType;
import vue.exam.driver.control.providers.RuntimeNode;

/** Implements the Journal interface. Allows querying via methods outlined by the interface. */
public final class JournalImpl implements Journal
{
	private Date endTime;
	/**
	 * LinkedList, so getEntry(index) walks the list, and JournalCursor calls it on every replayed
	 * step.
	 */
	private final List<JournalEntry> entries = new LinkedList<>();
	private Date startTime;

	@Override
	public final synchronized int getCommentCount(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		int count = 0;
		// Counts over the array snapshot from getItemEntries; entries whose comment StringUtils2
		// treats as blank are skipped.
		for (SequenceItem sie : getItemEntries(owner))
		{
			if (!StringUtils2.isBlank(sie.getComment()))
			{
				count++;
			}
		}
		return count;
	}

	@Override
	public final synchronized int getCompleteCount(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		int count = 0;
		for (SequenceItem sie : getItemEntries(owner))
		{
			if (sie.getCompleteStatus().equals(CompletionStatus.COMPLETE))
			{
				count++;
			}
		}
		return count;
	}

	@Override
	public final int getCompleteReviewableCount(ReviewDescriptor reviewDescriptor)
	{
		Validator.requireNonNull("review", reviewDescriptor);
		int count = 0;
		for (SequenceItem sie : getItemEntries(reviewDescriptor.getScope()))
		{
			if (sie.isReviewable())
			{
				if (sie.getCompleteStatus().equals(CompletionStatus.COMPLETE))
				{
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public final synchronized int getCorrectCount(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		int count = 0;
		for (SequenceItem sie : getItemEntries(owner))
		{
			if (sie.isCorrect())
			{
				count++;
			}
		}
		return count;
	}

	@Override
	public final int getCorrectReviewableCount(ReviewDescriptor reviewDescriptor)
	{
		Validator.requireNonNull("review", reviewDescriptor);
		int count = 0;
		for (SequenceItem sie : getItemEntries(reviewDescriptor.getScope()))
		{
			if (sie.isReviewable())
			{
				if (sie.isCorrect())
				{
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public final Date getEndTime()
	{
		return endTime;
	}

	@Override
	public final synchronized JournalEntry[] getEntries()
	{
		// Returns a fresh array each call, so callers can iterate it while entries keep being
		// recorded.
		return entries.toArray(new JournalEntry[entries.size()]);
	}

	@Override
	public final synchronized JournalEntry[] getEntries(RuntimeNode owner)
	{
		List<JournalEntry> list = new ArrayList<>();
		for (JournalEntry entry : entries)
		{
			RuntimeNode journalNodeOwner = entry.getOwner();
			// Subtree rule: an entry matches if its owner is the node itself or a descendant of
			// it.
			if (journalNodeOwner.equals(owner) || journalNodeOwner.descendantOf(owner))
			{
				list.add(entry);
			}
		}
		return list.toArray(new JournalEntry[list.size()]);
	}

	@Override
	public final synchronized JournalEntry getEntry(int entryIndex)
	{
		// Throws IndexOutOfBoundsException for a negative index or one at or beyond the entry
		// count.
		return entries.get(entryIndex);
	}

	@Override
	public final synchronized int getEntryIndex(JournalEntry entry)
	{
		// Returns -1 if the entry was never recorded.
		return entries.indexOf(entry);
	}

	@Override
	public final synchronized int getFlaggedCount(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		int count = 0;
		for (SequenceItem sie : getItemEntries(owner))
		{
			if (sie.isSelectedForItemReview())
			{
				count++;
			}
		}
		return count;
	}

	@Override
	public final synchronized int getIncompleteCount(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		int count = 0;
		for (SequenceItem sie : getItemEntries(owner))
		{
			if (sie.getCompleteStatus().equals(CompletionStatus.INCOMPLETE))
			{
				count++;
			}
		}
		return count;
	}

	@Override
	public final int getIncompleteReviewableCount(ReviewDescriptor reviewDescriptor)
	{
		Validator.requireNonNull("review", reviewDescriptor);
		int count = 0;
		for (SequenceItem sie : getItemEntries(reviewDescriptor.getScope()))
		{
			if (sie.isReviewable())
			{
				if (sie.getCompleteStatus().equals(CompletionStatus.INCOMPLETE))
				{
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public final synchronized int getIncorrectCount(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		int count = 0;
		for (SequenceItem sie : getItemEntries(owner))
		{
			// Only scored items can be incorrect, so an unscored item adds to neither this count
			// nor the incorrect-reviewable count.
			if (sie.isScored() && !sie.isCorrect())
			{
				count++;
			}
		}
		return count;
	}

	@Override
	public final synchronized int getIncorrectReviewableCount(ReviewDescriptor reviewDescriptor)
	{
		Validator.requireNonNull("review", reviewDescriptor);
		int count = 0;
		for (SequenceItem sie : getItemEntries(reviewDescriptor.getScope()))
		{
			if (sie.isReviewable())
			{
				if (sie.isScored())
				{
					if (!sie.isCorrect())
					{
						count++;
					}
				}
			}
		}
		return count;
	}

	@Override
	public final synchronized int getItemCount(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		// Number of SHOW_ITEM entries in the owner's subtree.
		return getItemEntries(owner).length;
	}

	@Override
	public final synchronized SequenceItem[] getItemEntries()
	{
		List<SequenceItem> list = new ArrayList<SequenceItem>(entries.size());
		for (JournalEntry entry : entries)
		{
			if (entry.getAction() == ActionType.SHOW_ITEM)
			{
				// The cast assumes every SHOW_ITEM entry is a SequenceItem; any other type throws
				// ClassCastException.
				list.add((SequenceItem) entry);
			}
		}
		return list.toArray(new SequenceItem[list.size()]);
	}

	@Override
	public final synchronized SequenceItem[] getItemEntries(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		List<SequenceItem> list = new ArrayList<SequenceItem>(entries.size());
		for (JournalEntry entry : entries)
		{
			RuntimeNode journalNodeOwner = entry.getOwner();
			if (entry.getAction() == ActionType.SHOW_ITEM
				&& (journalNodeOwner.equals(owner) || journalNodeOwner.descendantOf(owner)))
			{
				list.add((SequenceItem) entry);
			}
		}
		return list.toArray(new SequenceItem[list.size()]);
	}

	@Override
	public final synchronized SequenceItem getItemEntry(final String name)
	{
		for (JournalEntry entry : entries)
		{
			if (entry.getAction() == ActionType.SHOW_ITEM)
			{
				// Case-insensitive name match; the earliest recorded item wins and null is
				// returned when none match.
				if (((SequenceItem) entry).getName().equalsIgnoreCase(name))
				{
					return (SequenceItem) entry;
				}
			}
		}
		return null;
	}

	@Override
	public final synchronized SequenceItem[] getReviewableItems(
		ReviewDescriptor reviewDescriptor)
	{
		Validator.requireNonNull("reviewDescriptor", reviewDescriptor);

		RuntimeNode scope = reviewDescriptor.getScope();
		List<SequenceItem> list = new ArrayList<SequenceItem>(entries.size());

		for (JournalEntry entry : entries)
		{
			RuntimeNode journalNodeOwner = entry.getOwner();
			if (entry.getAction() == ActionType.SHOW_ITEM
				&& (journalNodeOwner.equals(scope) || journalNodeOwner.descendantOf(scope)))
			{
				SequenceItem item = (SequenceItem) entry;
				// A COMMENT review keeps items that are comment-reviewable; every other review
				// type keeps items that are reviewable.
				if (reviewDescriptor.getType().equals(ReviewType.COMMENT))
				{
					if (item.isCommentReviewable())
					{
						list.add(item);
					}
				}
				else if (item.isReviewable())
				{
					list.add(item);
				}
			}
		}
		return list.toArray(new SequenceItem[list.size()]);
	}

	@Override
	public final Date getStartTime()
	{
		return startTime;
	}

	@Override
	public final synchronized int getSeenCount(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		int count = 0;
		for (SequenceItem sie : getItemEntries(owner))
		{
			if (sie.getCompleteStatus().equals(CompletionStatus.SEEN))
			{
				count++;
			}
		}
		return count;
	}

	@Override
	public final synchronized int getUnseenCount(RuntimeNode owner)
	{
		Validator.requireNonNull("section", owner);
		int count = 0;
		for (SequenceItem sie : getItemEntries(owner))
		{
			if (sie.getCompleteStatus().equals(CompletionStatus.UNSEEN))
			{
				count++;
			}
		}
		return count;
	}

	@Override
	public final int getUnseenReviewableCount(ReviewDescriptor reviewDescriptor)
	{
		Validator.requireNonNull("review", reviewDescriptor);
		int count = 0;
		for (SequenceItem sie : getItemEntries(reviewDescriptor.getScope()))
		{
			if (sie.isReviewable())
			{
				if (sie.getCompleteStatus().equals(CompletionStatus.UNSEEN))
				{
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public final void recordEndTime(Date endTime)
	{
		Validator.requireNonNull("time", endTime);
		// End time needs a start time first, but unlike start time it may be replaced by later
		// calls.
		if (startTime == null)
		{
			throw new IllegalStateException("Not Set: startTime");
		}
		this.endTime = endTime;
	}

	@Override
	public final synchronized void recordEvent(JournalEntry entry)
	{
		Validator.requireNonNull("entry", entry);
		entries.add(entry);
	}

	@Override
	public final void recordStartTime(Date startTime)
	{
		// Checked before the null check, so a second call throws IllegalStateException even when
		// given null.
		if (this.startTime != null)
		{
			throw new IllegalStateException("Already Set: startTime");
		}
		Validator.requireNonNull("time", startTime);
		this.startTime = startTime;
	}
}

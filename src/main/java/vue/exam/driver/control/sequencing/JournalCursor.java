/*
 * Cursor over the sequencer's recorded journal that either replays an entry already recorded or,
 * once past the last entry, takes the next action from sequencer.cursor, builds an entry for it
 * and records it. The static next and previous methods only compute a new cursor, copying action,
 * index and sequencer from the current one; advance or recordEntry then commits it by setting
 * sequencer.currentEntry and sequencer.position. An entryIndex of -1 means the cursor is not
 * positioned and -2 means it lies beyond the recorded entries. The cursor reads and writes
 * SequencerImpl fields directly: recordedJournal, cursor, currentEntry, position,
 * itemJournalEntryFactory and clock.
 */
package vue.exam.driver.control.sequencing;

import java.util.NoSuchElementException;

final class JournalCursor
{
	/**
	 * Action this cursor stands on; null for a fresh cursor until next() or recordEntry sets it.
	 */
	ActionDescriptor action;
	/**
	 * fetchNext true tells recordEntry to fetch and record a new entry rather than replay one;
	 * atStart makes the following cursor begin the sequence.
	 */
	boolean fetchNext = true, atStart;
	/**
	 * Index into the recorded journal, or -1 (unpositioned) or -2 (past the recorded entries).
	 */
	int entryIndex = -1;
	final SequencerImpl sequencer;

	private JournalCursor(final SequencerImpl sequencer)
	{
		this.sequencer = sequencer;
		action = null;
		atStart = false;
	}

	/**
	 * Copy used by next and previous; fetchNext keeps its default of true and atStart is cleared,
	 * so each caller sets fetchNext itself.
	 */
	private JournalCursor(JournalCursor cursor)
	{
		action = cursor.action;
		entryIndex = cursor.entryIndex;
		sequencer = cursor.sequencer;
		atStart = false;
	}

	JournalCursor(ActionDescriptor action, int entryIndex, boolean atStart, final SequencerImpl sequencer)
	{
		this.action = action;
		this.entryIndex = entryIndex;
		this.atStart = atStart;
		this.sequencer = sequencer;
	}

	final void recordEntry()
	{
		if (isInJournal())
		{
			sequencer.currentEntry = sequencer.recordedJournal.getEntry(entryIndex);
		}
		else if (fetchNext)
		{
			// A BEGIN_SEQUENCE action set by next() from an at-start cursor is recorded as is; any
			// other action, including one only previewed by lookAhead, is replaced by the action
			// actually consumed from the source cursor.
			if (action == null || action.getAction() != ActionType.BEGIN_SEQUENCE)
			{
				action = sequencer.cursor.nextAction();
			}

			if (action.getAction() == ActionType.SHOW_ITEM)
			{
				// Make sure the entry isn't already recorded.
				ItemDescriptor currentItem = sequencer.cursor.getCurrentItem();
				// Linear scan of every recorded entry, so showing the same item twice throws
				// instead of recording a second entry.
				for (JournalEntry entry : sequencer.recordedJournal.getEntries())
				{
					if (entry.getAction() == ActionType.SHOW_ITEM)
					{
						if (currentItem.equals(((SequenceItem) entry).getItemDescriptor()))
						{
							throw new IllegalStateException("Duplicate journal entry: "
								+ currentItem.getKey());
						}
					}
				}
				// Any failure in the factory is rethrown as IllegalStateException with the
				// original as cause.
				try
				{
					sequencer.currentEntry =
						sequencer.itemJournalEntryFactory.make(action, currentItem);
				}
				catch (Exception e)
				{
					throw new IllegalStateException("Exception creating journal entry", e);
				}
			}
			else
			{
				if (action.getAction() == ActionType.BEGIN_UNTIMED_REVIEW
					|| action.getAction() == ActionType.BEGIN_TIMED_REVIEW)
				{
					sequencer.currentEntry =
						new ReviewEntry(sequencer.cursor.getReviewDescriptor(), action.getOwner(),
							action.getAction(), sequencer.clock.time());
				}
				else
				{
					sequencer.currentEntry = new ActionEntry(action.getOwner(), action.getAction());
				}
			}
			sequencer.recordedJournal.recordEvent(sequencer.currentEntry);
			// The new entry is the last one, so the cursor now points into the journal and
			// isInJournal becomes true.
			entryIndex = sequencer.recordedJournal.getEntries().length - 1;
		}
		else
		{
			// Neither in the journal nor fetching: the most recently recorded entry becomes
			// current.
			JournalEntry[] entries = sequencer.recordedJournal.getEntries();
			sequencer.currentEntry = entries[entries.length - 1];
		}
		// Set last, so the sequencer's position only changes once currentEntry has been updated.
		sequencer.position = this;
	}

	final ActionDescriptor advance()
	{
		// Recording comes first so currentEntry is already set when loadCurrentItem runs.
		recordEntry();
		sequencer.loadCurrentItem();
		return action;
	}

	/** -1 and -2 mark a cursor that is not pointing at a recorded journal entry. */
	final boolean isInJournal()
	{
		return entryIndex != -1 && entryIndex != -2;
	}

	/** Creates a cursor positioned at the start of the sequence. */
	static JournalCursor createAtStart(SequencerImpl sequencer)
	{
		JournalCursor cursor = new JournalCursor(sequencer);
		cursor.atStart = true;
		return cursor;
	}

	/** Creates a cursor that is not positioned on a recorded entry. */
	static JournalCursor createCurrent(SequencerImpl sequencer)
	{
		JournalCursor cursor = new JournalCursor(sequencer);
		cursor.entryIndex = -1;
		return cursor;
	}

	/** Returns a cursor for the position following the given one. */
	static JournalCursor next(JournalCursor current)
	{
		if (current == null)
		{
			throw new IllegalArgumentException("Null: current");
		}
		JournalCursor next = new JournalCursor(current);
		int length = current.sequencer.recordedJournal.getEntries().length;
		// Replay when a later entry exists: with 5 entries, index 2 steps to 3, and an
		// unpositioned cursor at -1 steps to 0; index 4 falls through to fetching.
		if (current.entryIndex < length - 1)
		{
			next.fetchNext = false;
			next.entryIndex = current.entryIndex + 1;
			JournalEntry entry = next.sequencer.recordedJournal.getEntry(next.entryIndex);
			next.action = new ActionDescriptor(entry.getOwner(), entry.getAction());
		}
		else
		{
			next.fetchNext = true;
			next.entryIndex = -2;
			// The first step from an at-start cursor is BEGIN_SEQUENCE for the sequencer's scope,
			// without consulting the source cursor.
			if (current.atStart)
			{
				next.action = new ActionDescriptor(next.sequencer.scope, ActionType.BEGIN_SEQUENCE);
				next.atStart = false;
			}
			else
			{
				if (current.action != null && current.action.getAction() == ActionType.END_SEQUENCE)
				{
					throw new NoSuchElementException("Forward navigation at EOS");
				}
				// lookAhead only previews; the action is consumed later in recordEntry.
				next.action = next.sequencer.cursor.lookAhead();
			}
		}
		return next;
	}

	/** Returns the cursor's action, which must be set. */
	static ActionDescriptor requireAction(JournalCursor cursor)
	{
		if (cursor.action == null)
		{
			throw new IllegalStateException("Null: actionDescriptor");
		}
		return cursor.action;
	}

	/** Returns a cursor for the recorded entry preceding the given one. */
	static JournalCursor previous(JournalCursor current)
	{
		if (current == null)
		{
			throw new IllegalArgumentException("Null: current");
		}
		JournalCursor previous = new JournalCursor(current);
		previous.fetchNext = false;
		// Index 0, -1 or -2 has no predecessor, so backward steps work only from index 1 upward.
		if (current.entryIndex <= 0)
		{
			throw new NoSuchElementException("Backward navigation at BOS");
		}
		previous.entryIndex = current.entryIndex - 1;
		JournalEntry entry = current.sequencer.recordedJournal.getEntry(previous.entryIndex);
		previous.action = new ActionDescriptor(entry.getOwner(), entry.getAction());
		return previous;
	}

	/** Returns the journal index of the cursor, which must be traversing the journal. */
	static int requireEntryIndex(JournalCursor cursor)
	{
		if (!cursor.isInJournal())
		{
			throw new IllegalStateException("Not traversing journal");
		}
		return cursor.entryIndex;
	}

}

/*
 * Drives one sequence of delivery actions, either a live assessment or a review, over a journal of
 * recorded entries. One activate method must be called once before most queries, which otherwise
 * throw IllegalStateException. Activation fixes the scope node, a JournalCursor position and
 * whether item input is allowed. advance, retreat, jumpTo and the look methods move or probe that
 * cursor, while the queries report on the current entry and its loaded Item.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.exam.delivery.log.records.review.ReviewStartRecord;
import com.dorlera.util.Validator;

import java.util.Map;
import java.util.NoSuchElementException;

import pearson.mask.ContentMask;
import pearson.navigation.ItemState;
import pearson.ranking.RankingService;
import pearson.response.ControllerFactory;
import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.timing.TimingProvider;
import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.transaction.Clock;

import vue.exam.core.content.AttributeKey;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SelectionState;
import vue.exam.driver.control.providers.SequencingNavigator;

public final class SequencerImpl implements Sequencer {

	private boolean activated;
	final Clock clock;
	private final ContentMask delivery;
	/**
	 * Package-visible and not assigned in this class after construction, so it is set elsewhere in
	 * the package; loadCurrentItem and the queries read it.
	 */
	JournalEntry currentEntry;
	/**
	 * True once the current item's exposure has been written through the delivery mask; reset
	 * whenever a new item is loaded.
	 */
	private boolean exposedNamesWritten;
	private Item currentItem;
	private boolean inReview;
	/**
	 * 0 until set; setAbandoned() stores 1 when ending is resumable and 2 when it is not.
	 */
	private int abandoned;
	private ReviewDescriptor reviewDescriptor;
	private final ControllerFactory itemFactory;
	final EntryFactory itemJournalEntryFactory;
	private boolean inputEnabled;
	/**
	 * New entries go here; journal wraps this same instance and is what getJournal hands out.
	 */
	final Journal recordedJournal = new JournalImpl();
	JournalCursor position;
	private final Journal journal = new ReadOnlyJournal(recordedJournal);
	RuntimeNode scope;
	SequencingNavigator cursor;
	/**
	 * Combined with each action's own flag in advance() to decide whether upcoming steps are
	 * recorded ahead of time.
	 */
	private final boolean prefillAllowed;
	private final TransactionalDeliveryLogWriter athenaRecorder;

	public SequencerImpl(final ContentMask delivery, final Integer examVersionId,
	        final EntryFactory itemJournalEntryFactory, final ControllerFactory itemFactory, final Clock clock,
	        final boolean prefillAllowed, final TransactionalDeliveryLogWriter athenaRecorder) {
	    Validator.requireNonNull("clock", clock);
		Validator.requireNonNull("delivery", delivery);
		Validator.requireNonNull("examVersionId", examVersionId);
		Validator.requireNonNull("itemJournalEntryFactory", itemJournalEntryFactory);
		Validator.requireNonNull("itemFactory", itemFactory);
		this.clock = clock;
		this.delivery = delivery;
		this.itemFactory = itemFactory;
		this.itemJournalEntryFactory = itemJournalEntryFactory;
		this.prefillAllowed = prefillAllowed;
		this.athenaRecorder = athenaRecorder;
		activated = false;
		currentEntry = null;
		exposedNamesWritten = false;
		currentItem = null;
		inReview = false;
		abandoned = 0;
		inputEnabled = false;
		position = null;
		scope = null;
		cursor = null;
	}

	@Override
	public final void activateAssessment(final RuntimeNode assessment, final SequencingNavigator cursor) {
		if (assessment == null) throw new IllegalArgumentException("Null: assessment");
		if (cursor == null) throw new IllegalArgumentException("Null: cursor");
		if (activated) throw new IllegalStateException("Already Activated");
		this.scope = assessment;
		this.cursor = cursor;
		inReview = false;
		reviewDescriptor = null;
		// A fresh assessment starts its cursor at the journal start; input is allowed unless the
		// assessment's ItemState disables it.
		position = JournalCursor.createAtStart(this);
		inputEnabled = !assessment.getServiceProvider(ItemState.class).isInputDisabled();
		activated = true;
	}

	@Override
	public final void activateReview(final ReviewDescriptor descriptor, final JournalEntry[] entries) {
	    if (descriptor == null) throw new IllegalArgumentException("Null: descriptor");
		if (entries == null) throw new IllegalArgumentException("Null: entries");
		if (activated) throw new IllegalStateException("Already Activated");
		inReview = true;
		reviewDescriptor = descriptor;
		scope = descriptor.getScope();
		cursor = null;
		// The supplied entries are bracketed by BEGIN_SEQUENCE and END_SEQUENCE actions for the
		// review scope, so n supplied entries become n + 2 recorded ones.
		this.recordedJournal.recordEvent(new ActionEntry(scope, ActionType.BEGIN_SEQUENCE));
		for (JournalEntry entry : entries) {
			this.recordedJournal.recordEvent(entry);
		}
		this.recordedJournal.recordEvent(new ActionEntry(scope, ActionType.END_SEQUENCE));
		position = JournalCursor.createCurrent(this);
		// Input stays open in review only while the descriptor's answers are not final.
		inputEnabled = !descriptor.isAnswerFinal();
		activated = true;
		athenaRecorder.record(new ReviewStartRecord());
	}

	@Override
	public final ActionDescriptor advance() {
		ensureActivated();
		JournalCursor next = JournalCursor.next(position);
		// When the next step is not yet recorded, steps are recorded forward from it for as long
		// as each allows journal prefill and this sequencer allows it; with prefillAllowed false
		// nothing is prefilled.
		if (!next.isInJournal()) {
			// Record the following steps that allow journal prefill
			JournalCursor walker = next;
			for (ActionDescriptor descriptor = JournalCursor.requireAction(walker); descriptor.isJournalPrefillAllowed()
					&& prefillAllowed; descriptor = JournalCursor.requireAction(walker)) {
				walker.recordEntry();
			    walker = JournalCursor.next(walker);
			}
		}
		position = next;
		ActionDescriptor descriptor = position.advance();
		// In review the input flag set at activation stays fixed; otherwise it follows the
		// ItemState of the new current entry's owner.
		if (! inReview) {
		    inputEnabled = !getCurrentItemOwner().getServiceProvider(ItemState.class).isInputDisabled();
		}
		return descriptor;
	}

	private void ensureActivated() {
		if (!activated) throw new IllegalStateException("Not Activated");
	}

	@Override
	public final boolean expectNextAssessment() {
		if (currentEntry == null) throw new IllegalStateException("No Current Entry");
		ensureActivated();
		return currentEntry.getOwner().getSourceNode().getAttribute(AttributeKey.EXPECT_NEXT_ASSESSMENT);
	}

	@Override
	public final JournalEntry getCurrentEntry() {
		if (currentEntry == null) throw new IllegalStateException("No Current Entry");
		ensureActivated();
		return currentEntry;
	}

	@Override
	public final synchronized Item getCurrentItem() {
		ensureActivated();
		if (currentItem != null && !exposedNamesWritten) {
			final RankingService rankingService = currentItem.getOwner().getServiceProvider(RankingService.class);
			rankingService.addExposed(this.currentItem.getRootPage().getNode());
			final Map exposedNames = rankingService.getExposedNames();
			try {
				this.delivery.writeExposedContentFile(exposedNames);
			}
			catch (Exception e) {
				throw new RuntimeException("Failed to update delivery information.", e);
			}
			exposedNamesWritten = true;
		}
		return currentItem;
	}

	@Override
	public final RuntimeNode getCurrentItemOwner() {
		ensureActivated();
		if (currentEntry == null) throw new IllegalStateException("No Current Owner");
		return currentEntry.getOwner();
	}

	@Override
	public final RuntimeNode getCurrentTimingOwner() {
		ensureActivated();
		if (inReview) return scope;
		if (currentEntry == null) throw new IllegalStateException("No Current Owner");
		return currentEntry.getOwner();
	}

	@Override
	public final ItemOrdinal getItemOrdinal() {
		ensureActivated();
		// Null in review or when no item is loaded; the getCurrentItem call here can trigger the
		// exposure write.
		return getReviewDescriptor() == null && this.getCurrentItem() != null
				? this.getCurrentTimingOwner().getServiceProvider(SelectionState.class)
						.getItemOrdinal(((SequenceItem) currentEntry).getItemDescriptor())
				: null;
	}

	@Override
	public final Journal getJournal() {
		ensureActivated();
		return journal;
	}

	@Override
	public final ReviewEntry getNextReviewEntry() {
		final JournalEntry[] entries = this.recordedJournal.getEntries();
		// Scans from the current entry's own index, inclusive, to the end and returns the first
		// timed or untimed review start, or null if none follows.
		for (int i = this.recordedJournal.getEntryIndex(currentEntry); i < entries.length; i++) {
			final JournalEntry bm = entries[i];
			final ActionType action = bm.getAction();
			if (action == ActionType.BEGIN_TIMED_REVIEW || action == ActionType.BEGIN_UNTIMED_REVIEW) {
				return (ReviewEntry) bm;
			}
		}
		return null;
	}

	@Override
	public final TransactionalDeliveryLogWriter getAthenaRecorder() {
		return this.athenaRecorder;
	}

	@Override
	public final ReviewDescriptor getReviewDescriptor() {
		ensureActivated();
		if (inReview) return reviewDescriptor;
		// Outside review, the descriptor comes only from a current entry that begins a timed or
		// untimed review; any other entry gives null.
		return currentEntry == null
		        || !(currentEntry.getAction() == ActionType.BEGIN_TIMED_REVIEW || currentEntry.getAction() == ActionType.BEGIN_UNTIMED_REVIEW)
				? null : ((ReviewEntry) currentEntry).getReviewDescriptor();
	}

	@Override
	public final ScratchPad getScratchPadEntry() {
		RuntimeNode currentItemOwner = getCurrentItemOwner();
		ScratchPad scratchPadEntry = currentItemOwner.getServiceProvider(ItemState.class).getScratchPadEntry();
		// Walks from the current item owner up through its parents and returns the first ItemState
		// scratch pad found, or null once the root has none.
		while (scratchPadEntry == null && (currentItemOwner = currentItemOwner.getParent()) != null) {
			scratchPadEntry = currentItemOwner.getServiceProvider(ItemState.class).getScratchPadEntry();
		}
		return scratchPadEntry;
	}

	@Override
	public final TimingProvider getTimingProvider() {
		ensureActivated();
		return this.getCurrentTimingOwner().getServiceProvider(TimingProvider.class);
	}

	@Override
	public final boolean hasCurrentEntry() {
		ensureActivated();
		return currentEntry != null;
	}

	@Override
	public final boolean isActivated() {
		return activated;
	}

	@Override
	public final boolean isEndAssessmentEnabled() {
		ensureActivated();
		return this.getCurrentTimingOwner().getServiceProvider(ItemState.class).isEndAssessmentEnabled();
	}

	@Override
	public final boolean isEndAssessmentResumable() {
		ensureActivated();
		return this.getCurrentTimingOwner().getServiceProvider(ItemState.class).isEndAssessmentResumable();
	}

	@Override
	public final int getAbandoned() {
		return this.abandoned;
	}

	@Override
	public final boolean isInReview() {
		return inReview;
	}

	@Override
	public final void jumpTo(final int index) {
		final JournalEntry entry = this.journal.getEntry(index);
		final ActionDescriptor descriptor = new ActionDescriptor(entry.getOwner(), entry.getAction());
		// Rebuilds the position directly at the given journal index from that entry's owner and
		// action, then advances onto it; the returned descriptor is discarded.
		this.position = new JournalCursor(descriptor, index, false, this);
		this.position.advance();
	}

	@Override
	public final ActionDescriptor lookAhead() {
		ensureActivated();
		return JournalCursor.requireAction(JournalCursor.next(position));
	}

	@Override
	public final ActionDescriptor lookBehind() {
		ensureActivated();
		return JournalCursor.requireAction(JournalCursor.previous(position));
	}

	@Override
	public final void release() {
		if (currentItem != null) {
			currentItem.release();
		}
	}

	@Override
	public final ActionDescriptor retreat() {
		ensureActivated();
		// Index -1 on a recorded position marks the start of the sequence, so stepping back is
		// refused there.
		if (position.isInJournal() && JournalCursor.requireEntryIndex(position) == -1) throw new NoSuchElementException("At BOS");
		return JournalCursor.previous(position).advance();
	}

	@Override
	public final void setItemInputEnabled(final boolean enabled) {
		if (currentItem != null) {
			// The sequencer's flag can only narrow the request: with it false,
			// setItemInputEnabled(true) still disables input.
			currentItem.setInputEnabled(enabled && this.inputEnabled);
		}
	}

	@Override
	public final void setAbandoned() {
		this.abandoned = 1;   // Default to an option to resume the end assessment state
		boolean resumable = true;
		// A loaded item decides from its source node's END_ASSESSMENT_RESUMABLE attribute; with no
		// item, an activated sequencer asks the timing owner's ItemState; otherwise it counts as
		// resumable.
		if (currentItem != null) {
			resumable = currentItem.getOwner().getSourceNode().getAttribute(AttributeKey.END_ASSESSMENT_RESUMABLE);
		} else if (activated){
			resumable = this.isEndAssessmentResumable();
		}
		this.abandoned = resumable ? 1 : 2;
	}

	@Override
	public final void setAbandoned(final int abandoned) {
		this.abandoned = abandoned;
	}

	final synchronized void loadCurrentItem() {
		// Releases any previous item first, then builds a new one only for a SHOW_ITEM entry, so
		// other actions leave no current item; currentEntry must be set before calling.
		if (currentItem != null) {
			currentItem.release();
			currentItem = null;
			exposedNamesWritten = false;
		}
		if (currentEntry.getAction() == ActionType.SHOW_ITEM) {
			try {
				currentItem = itemFactory.make((SequenceItem) currentEntry);
				exposedNamesWritten = false;
			} catch (Exception e) {
				throw new IllegalStateException("Exception reading item content.", e);
			}
		}
	}

	/**
	 * Joins the non-empty alternate values with ", ", e.g. "A", "" and "B" give "A, B"; a null
	 * array or no values gives null.
	 */
	public static String getAltValuesAsString(final ResponseModel[] responseElems) {
		final StringBuilder sb = new StringBuilder();
		if (responseElems != null) {
			for (final ResponseModel re : responseElems) {
				final String altValues = re.getAltValueAsString();
				if (altValues != null && !altValues.isEmpty()) {
					if (sb.length() > 0) {
						sb.append(", ");
					}
					sb.append(altValues);
				}
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	@Override
	public final String getReviewType() {
		// A missing descriptor, a missing type or an empty label all yield null.
		String type = null;
		if (reviewDescriptor != null && reviewDescriptor.getType() != null) {
			type = reviewDescriptor.getType().getLabel();
			if (type.isEmpty()) {
				type = null;
			}
		}
		return type;
	}

}

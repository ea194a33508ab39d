/*
 * Keeps a stack of Sequencer instances and forwards the Sequencer calls to the top one. push
 * builds a new SequencerImpl from the dependencies captured at construction and puts it on top; it
 * must come before any activate call, since the delegating methods throw IllegalStateException
 * until something has been pushed. pop discards the top sequencer and returns to the one beneath
 * it, but never removes the bottom one, so the first pushed sequencer stays for the life of the
 * stack.
 */
package vue.exam.driver.control.sequencing;

import java.util.LinkedList;

import pearson.delivery.ExamInfo;
import pearson.exam.ExamMode;
import pearson.mask.ContentMask;
import pearson.response.ControllerFactory;
import pearson.timing.TimingProvider;
import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.transaction.TransactionalSystem;
import pearson.response.Item;

import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SequencingNavigator;

public final class SequencerStack implements SequenceStack {

	private final ContentMask delivery;
	private final ExamInfo examVersion;
	private final ControllerFactory itemFactory;
	private final EntryFactory journalEntryFactory;
	/**
	 * Passed to each new sequencer as its prefillAllowed flag, so journal prefill is off in
	 * rescore mode.
	 */
	private final boolean notRescore;
	/**
	 * The head of the list is the top of the stack and equals current once something has been
	 * pushed.
	 */
	private final LinkedList<Sequencer> sequencers;
	/**
	 * Null only before the first push; pop never empties the stack, so it stays non-null
	 * afterwards.
	 */
	private Sequencer current = null;
	private final TransactionalSystem clock;
	private final TransactionalDeliveryLogWriter athenaRecorder;

	public SequencerStack(final ContentMask delivery, final ExamInfo examVersion, final ControllerFactory itemFactory,
	                      final EntryFactory journalEntryFactory, final TransactionalSystem clock, final ExamMode examMode,
	                      final TransactionalDeliveryLogWriter athenaRecorder) {
		sequencers = new LinkedList<Sequencer>();
		this.delivery = delivery;
		this.examVersion = examVersion;
		this.clock = clock;
		this.journalEntryFactory = journalEntryFactory;
		this.itemFactory = itemFactory;
		this.athenaRecorder = athenaRecorder;
		this.notRescore = !examMode.isRescore();
	}

	@Override
	public final void activateAssessment(final RuntimeNode assessment, final SequencingNavigator cursor) {
		this.checkStackNotEmpty();
		current.activateAssessment(assessment, cursor);
	}

	@Override
	public final void activateReview(final ReviewDescriptor descriptor, final JournalEntry[] entries) {
		this.checkStackNotEmpty();
		current.activateReview(descriptor, entries);
	}

	@Override
	public final ActionDescriptor advance() {
		this.checkStackNotEmpty();
		return current.advance();
	}

	private void checkStackNotEmpty() {
		if (current == null) {
			throw new IllegalStateException("Stack empty");
		}
	}

	@Override
	public final boolean expectNextAssessment() {
		this.checkStackNotEmpty();
		return current.expectNextAssessment();
	}

	@Override
	public final JournalEntry getCurrentEntry() {
		this.checkStackNotEmpty();
		return this.current.getCurrentEntry();
	}

	@Override
	public final Item getCurrentItem() {
		this.checkStackNotEmpty();
		return current.getCurrentItem();
	}

	@Override
	public final RuntimeNode getCurrentItemOwner() {
		this.checkStackNotEmpty();
		return current.getCurrentItemOwner();
	}

	@Override
	public final RuntimeNode getCurrentTimingOwner() {
		this.checkStackNotEmpty();
		return current.getCurrentTimingOwner();
	}

	@Override
	public final ItemOrdinal getItemOrdinal() {
		this.checkStackNotEmpty();
		return this.current.getItemOrdinal();
	}

	@Override
	public final Journal getJournal() {
		this.checkStackNotEmpty();
		// Searches from the top down and returns the journal of the nearest sequencer not in
		// review, so a nested review still reports the journal beneath it; throws if every
		// sequencer is in review.
		for (final Sequencer sequencer : this.sequencers) {
			if (!sequencer.isInReview()) {
				return sequencer.getJournal();
			}
		}
		throw new IllegalStateException("No non-review journals found on stack");
	}

	@Override
	public final ReviewEntry getNextReviewEntry() {
		this.checkStackNotEmpty();
		return current.getNextReviewEntry();
	}

	/**
	 * Returns the stack's own recorder, the same one handed to every pushed sequencer, so it works
	 * on an empty stack.
	 */
	@Override
	public final TransactionalDeliveryLogWriter getAthenaRecorder() {
		return this.athenaRecorder;
	}

	@Override
	public final ReviewDescriptor getReviewDescriptor() {
		this.checkStackNotEmpty();
		return this.current.getReviewDescriptor();
	}

	@Override
	public final String getReviewType() {
		this.checkStackNotEmpty();
		return current.getReviewType();
	}

	@Override
	public final ScratchPad getScratchPadEntry() {
		this.checkStackNotEmpty();
		return current.getScratchPadEntry();
	}

	@Override
	public final TimingProvider getTimingProvider() {
		this.checkStackNotEmpty();
		return current.getTimingProvider();
	}

	@Override
	public final boolean hasCurrentEntry() {
		this.checkStackNotEmpty();
		return current.hasCurrentEntry();
	}

	@Override
	public final boolean isActivated() {
		// Unlike most methods here, this answers false on an empty stack instead of throwing.
		return current != null && current.isActivated();
	}

	@Override
	public final boolean isEmpty() {
		return sequencers.isEmpty();
	}

	@Override
	public final boolean isEndAssessmentEnabled() {
		this.checkStackNotEmpty();
		return current.isEndAssessmentEnabled();
	}

	@Override
	public final boolean isEndAssessmentResumable() {
		this.checkStackNotEmpty();
		return current.isEndAssessmentResumable();
	}

	@Override
	public final int getAbandoned() {
		this.checkStackNotEmpty();
		return current.getAbandoned();
	}

    @Override
    public final boolean isInReview() {
        return current.isInReview();
    }
    
	@Override
	public final void jumpTo(final int index) {
		this.checkStackNotEmpty();
		current.jumpTo(index);
	}

	@Override
	public final ActionDescriptor lookAhead() {
		this.checkStackNotEmpty();
		return this.current.lookAhead();
	}

	@Override
	public final ActionDescriptor lookBehind() {
		this.checkStackNotEmpty();
		return current.lookBehind();
	}

	@Override
	public final void pop() {
		if (current == null)
			throw new IllegalStateException("Stack empty");
		if (this.sequencers.size() == 1)
			throw new IllegalStateException("Assessment sequencer cannot be popped");
		// The top sequencer's item is released before it is removed, and the next one down becomes
		// current again with its own state intact.
		this.current.release();
		this.sequencers.removeFirst();
		this.current = this.sequencers.getFirst();
	}

	@Override
	public final boolean popAllowed() {
		// True only when popping would leave at least one sequencer, matching the check in pop.
		return sequencers.size() > 1;
	}

	@Override
	public final void push() {
		// Each push starts an unactivated sequencer with its own new journal; it needs
		// activateAssessment or activateReview before use.
		current = new SequencerImpl(delivery, examVersion.getExamVersionID(), journalEntryFactory, itemFactory,
		        clock.getClock(), notRescore, this.athenaRecorder);
		sequencers.addFirst(current);
	}

	@Override
	public final void release() {
		this.checkStackNotEmpty();
		current.release();
	}

	@Override
	public final ActionDescriptor retreat() {
		this.checkStackNotEmpty();
		return current.retreat();
	}

	@Override
	public final void setAbandoned() {
		this.checkStackNotEmpty();
		current.setAbandoned();
	}

	@Override
	public final void setAbandoned(final int abandoned) {
		this.checkStackNotEmpty();
		current.setAbandoned(abandoned);
	}

	@Override
	public final void setItemInputEnabled(final boolean enabled) {
		this.checkStackNotEmpty();
		current.setItemInputEnabled(enabled);
	}

}

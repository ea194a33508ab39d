package pearson.delivery2;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.Validator;

import java.util.Arrays;

import pearson.action.StateActionType;
import pearson.builder.ActionBuilder;
import pearson.builder.StateBuilder;
import pearson.event2.AdminAbandonEvent;
import pearson.event2.AdminStopBreakEvent;
import pearson.event2.AdvanceAndStopEvent;
import pearson.event2.AdvanceEvent;
import pearson.event2.DefaultJumpEvent;
import pearson.event2.EndAssessmentEvent;
import pearson.event2.EndBreakEvent;
import pearson.event2.EndReviewEvent;
import pearson.event2.JumpAndStopEvent;
import pearson.event2.ProcessDurationEventsEvent;
import pearson.event2.RetreatAndStopEvent;
import pearson.event2.RetreatEvent;
import pearson.event2.ReturnEvent;
import pearson.event2.ReviewAllAndStopEvent;
import pearson.event2.ReviewAllEvent;
import pearson.event2.ReviewIncompleteAndStopEvent;
import pearson.event2.ReviewIncompleteEvent;
import pearson.event2.ReviewIncorrectAndStopEvent;
import pearson.event2.ReviewIncorrectEvent;
import pearson.event2.ReviewSelectedAndStopEvent;
import pearson.event2.ReviewSelectedEvent;
import pearson.event2.ReviewSelectionAndStopEvent;
import pearson.event2.ReviewSelectionEvent;
import pearson.event2.SectionBreakEvent;
import pearson.event2.StartEvent;
import pearson.event2.TimeTriggeredBreakEvent;
import pearson.event2.TimeoutEvent;
import pearson.event2.UnscheduledBreakEvent;
import pearson.exam.ExitReason;
import pearson.guard.GuardId;
import pearson.transaction.Transaction;

import vue.exam.core.state.Action;
import vue.exam.core.state.Guard;
import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.State;
import vue.exam.core.state.StateMachineProgram;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.persistence.AdvanceSequencer;
import vue.exam.driver.persistence.ConsumeDurationAdjustmentPool;
import vue.exam.driver.persistence.EndSectionReview;
import vue.exam.driver.persistence.EvaluateAllJournalItemEntries;
import vue.exam.driver.persistence.HideDeliveryFrame;
import vue.exam.driver.persistence.MakeDeliveryFrame;
import vue.exam.driver.persistence.MoveSequencerToNextReview;
import vue.exam.driver.persistence.NotifyShutDownInitiated;
import vue.exam.driver.persistence.PrintTransaction;
import vue.exam.driver.persistence.ProcessDurationEventsTransaction;
import vue.exam.driver.persistence.RecordStartTime;
import vue.exam.driver.persistence.RestoreAbandonedSequencer;
import vue.exam.driver.persistence.RestoreSequencer;
import vue.exam.driver.persistence.RetreatSequencer;
import vue.exam.driver.persistence.ReviewIncomplete;
import vue.exam.driver.persistence.ReviewIncorrect;
import vue.exam.driver.persistence.ReviewSelected;
import vue.exam.driver.persistence.SetEvaluationPoint;
import vue.exam.driver.persistence.ShowDeliveryFrame;
import vue.exam.driver.persistence.Shutdown;
import vue.exam.driver.persistence.WriteResults;

/**
 * The state machine program of an exam in delivery.
 * <p>
 * The candidate's navigation (Advance, Retreat, DefaultJump, the review events, EndReview) and the administrator's
 * breaks leave the state they were sent in (Delivery, Review or Select For Review) for Checking For Break, with that
 * state recorded on the event. There the chained breaks turn the event into its break form, or pass it on, and the
 * event that comes back moves the sequencer: to the next item (Delivery), a review point (Select For Review), the
 * items under review (Review), a break (Break) or the end (Shutdown). The recorded state tells where a Return or the
 * end of a break goes back to. A timed-out section goes on to the next section; only the exam's own time-out scores
 * the exam. The administrator's abandon scores and ends the exam from any state, a stop ends it without scoring.
 * </p>
 */
public final class ExamProgram implements StateMachineProgram {

	/** The states that the candidate's navigation leaves from; the break check sends each back to where it came from. */
	private static final State[] NAVIGATION_STATES = {
		DeliveryStates.DELIVERY, DeliveryStates.REVIEW, DeliveryStates.SELECT_FOR_REVIEW };

	/** Scoring: the results are evaluated. */
	private static final Transaction[] scoreActions = {
		new SetEvaluationPoint(EvaluationTrigger.DELIVERY_COMPLETE),
		new EvaluateAllJournalItemEntries()
	};

	private final ActionBuilder actionFactory;

	private final StateBuilder guardFactory;

	/**
	 * Both builders are checked up front, so a missing one fails here rather than while the states
	 * are built.
	 */
	public ExamProgram(final StateBuilder guardFactory, final ActionBuilder actionFactory) {
		Validator.requireNonNull("guardFactory", guardFactory);
		Validator.requireNonNull("actionFactory", actionFactory);
		this.guardFactory = guardFactory;
		this.actionFactory = actionFactory;
	}

	/**
	 * Returns a new array holding the first array's transactions followed by the second's.
	 */
	public static Transaction[] concatTransactionArrays(final Transaction[] first, final Transaction[] second) {
		// Returns a new array; the inputs are left unchanged. Lengths 2 and 3 give 5, with the
		// first array's entries first. A null array throws.
		final Transaction[] result = new Transaction[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * The transactions that end the delivery with the reason: the results written, the frame hidden, the driver shut
	 * down.
	 */
	private static Transaction[] shutdown(final ExitReason reason) {
		// WriteResults comes first, so the results are written before the frame is hidden and the
		// driver is shut down.
		return new Transaction[] { new WriteResults(), new NotifyShutDownInitiated(reason), new HideDeliveryFrame(),
			new Shutdown(reason) };
	}

	/**
	 * The dialogs closed while the item is current, as navigation closes them, then the sequencer moved to the score
	 * step and the exam scored, the scores and the shutdown recorded to the delivery log, then the results written
	 * and the delivery ended with the reason.
	 */
	private Action[] scoreAndShutdown(final ExitReason reason, final Transaction... first) {
		// The order matters. The caller's transactions run before the sequencer moves, so a review
		// is left before the score step. The sequencer is advanced to SCORE and then once more
		// before scoring. The shutdown is logged between the two commits, after scoring and before
		// the results are written.
		return new Action[] { actionFactory.build(StateActionType.HIDE_ALL_DIALOGS_ACTION),
			commit(DeliveryStates.SHUTDOWN, concatTransactionArrays(concatTransactionArrays(first,
				new Transaction[] { new AdvanceSequencer(ActionType.SCORE), new AdvanceSequencer() }), scoreActions)),
			actionFactory.build(StateActionType.RECORD_SHUTDOWN_TO_DELIVERY_LOG_ACTION),
			commit(DeliveryStates.SHUTDOWN, shutdown(reason)) };
	}

	/** The actions followed by more. */
	private static Action[] then(final Action[] actions, final Action... more) {
		// copyOf pads the extra slots with null, and arraycopy then fills them: 3 actions plus 1
		// gives 4.
		final Action[] result = Arrays.copyOf(actions, actions.length + more.length);
		System.arraycopy(more, 0, result, actions.length, more.length);
		return result;
	}

	private Action commit(final State target, final Transaction... transactions) {
		return actionFactory.build(StateActionType.COMMIT_TRANSITION_ACTION, transactions, target);
	}

	private Guard next(final ActionType... actions) {
		// The cast passes the action types as the argument array itself, one argument each, not as
		// a single array argument.
		return guardFactory.build(GuardId.NEXT_ACTION_GUARD, (Object[]) actions);
	}

	private Guard cameFrom(final State state) {
		// The guard compares by name, the same name that SET_STATE_HISTORY_ACTION records on the
		// way into the break check.
		return guardFactory.build(GuardId.STATE_HISTORY_GUARD, state.getName());
	}

	private Guard not(final Guard guard) {
		return guardFactory.build(GuardId.NOT_GUARD, guard);
	}

	private Guard and(final Guard... guards) {
		return guardFactory.build(GuardId.AND_GUARD, (Object[]) guards);
	}

	/** The frame template of the state, then the item area and the frame's buttons, then the initial focus. */
	private Action[] settle(final State state, final Action... more) {
		// Fixed order: frame template, shortcuts, timing on, frame panel, then the state's own
		// actions, the mediator, and initial focus last. settle(delivery, presented) gives 4 + 1 +
		// 1 = 6 actions, and focus makes 7.
		final Action[] first = {
			actionFactory.build(StateActionType.DEFAULT_FRAME_TEMPLATE_TYPE_SERVER_ACTION, state, new String[0]),
			actionFactory.build(StateActionType.INACTIVE_SHORTCUT_ACTION),
			actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.TRUE),
			actionFactory.build(StateActionType.FRAME_PANEL_ACTION) };
		// The extra slot holds the mediator, so it follows the state's own actions.
		final Action[] result = new Action[first.length + more.length + 1];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(more, 0, result, first.length, more.length);
		result[result.length - 1] = actionFactory.build(StateActionType.FRAME_COMPONENT_MEDIATOR_ACTION);
		return then(result, actionFactory.build(StateActionType.INITIAL_FOCUS_ACTION));
	}

	@Override
	public final void program(final ProgrammableStateMachine stateMachine) {
		// Null is rejected before any state is added.
		Validator.requireNonNull("stateMachine", stateMachine);
		final State delivery = DeliveryStates.DELIVERY;
		final State review = DeliveryStates.REVIEW;
		final State selectForReview = DeliveryStates.SELECT_FOR_REVIEW;
		final State checking = DeliveryStates.CHECKING_FOR_BREAKS;
		final State onBreak = DeliveryStates.BREAK;
		final State timeout = DeliveryStates.TIMEOUT;
		final State shutdown = DeliveryStates.SHUTDOWN;

		// DELIVERY: on entry the duration adjustment pool is committed, the breakable section of the item recorded for
		// the section break, and the system is not busy; once settled the frame shows the current item, marked
		// presented; on exit the system is busy, the item's responses saved, its viewed state stored and the item exit
		// audited.
		stateMachine.addState(delivery,
			new Action[] {
				actionFactory.build(StateActionType.COMMIT_TRANSACTIONS_ACTION, new Object[] {
					new Transaction[] { new ConsumeDurationAdjustmentPool() } }),
				actionFactory.build(StateActionType.CHECK_FOR_BREAKABLE_SECTION_ACTION),
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
			settle(delivery, actionFactory.build(StateActionType.SET_ITEM_PRESENTED_ACTION)),
			new Action[] {
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.TRUE),
				actionFactory.build(StateActionType.SAVE_RESPONSES_CONTROLLER_ACTION),
				actionFactory.build(StateActionType.STORE_ITEM_STATE_ACTION),
				actionFactory.build(StateActionType.AUDIT_ITEM_EXIT_ACTION) });

		// REVIEW: an item of the review in the frame.
		stateMachine.addState(review,
			new Action[] { actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
			settle(review),
			new Action[] {
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.TRUE),
				actionFactory.build(StateActionType.SAVE_RESPONSES_CONTROLLER_ACTION),
				actionFactory.build(StateActionType.STORE_ITEM_STATE_ACTION),
				actionFactory.build(StateActionType.AUDIT_REVIEW_ITEM_EXIT_ACTION) });

		// SELECT FOR REVIEW: the review screen of the review point.
		stateMachine.addState(selectForReview,
			new Action[] { actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
			settle(selectForReview),
			new Action[] { actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.TRUE) });

		// CHECKING FOR BREAK: the chained breaks turn the event into the one processed next.
		stateMachine.addState(checking,
			new Action[] { actionFactory.build(StateActionType.CHECK_FOR_BREAKS_ACTION) },
			Action.NO_ACTIONS, Action.NO_ACTIONS);

		// BREAK: the break event is kept for its end, timing stops and the delivery manager is told the break is ready,
		// with the section's time remaining.
		stateMachine.addState(onBreak,
			new Action[] {
				actionFactory.build(StateActionType.STORE_BREAK_EVENT_ACTION),
				actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.FALSE),
				actionFactory.build(StateActionType.RECORD_SECTION_TIME_REMAINING_ACTION),
				actionFactory.build(StateActionType.WRITE_BREAK_READY_ACTION),
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
			new Action[] {
				actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.FALSE),
				actionFactory.build(StateActionType.FRAME_COMPONENT_MEDIATOR_ACTION) },
			new Action[] { actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.TRUE) });

		// SHUTDOWN only turns timing off; the actions that end the delivery come on the
		// transitions into it.
		stateMachine.addState(shutdown,
			Action.NO_ACTIONS,
			new Action[] { actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.FALSE) },
			Action.NO_ACTIONS);

		// STARTUP processes an AdvanceEvent on entry, so the machine drives itself to the first item.
		stateMachine.addState(DeliveryStates.STARTUP,
			new Action[] { actionFactory.build(StateActionType.PROCESS_EVENT_ACTION, new AdvanceEvent()) },
			Action.NO_ACTIONS, Action.NO_ACTIONS);

		// On entry, TIMEOUT only records the timeout; the Timeout and Advance transitions below skip what the
		// expired node still holds.
		stateMachine.addState(timeout,
			new Action[] { actionFactory.build(StateActionType.RECORD_TIMEOUT_ACTION) },
			Action.NO_ACTIONS, Action.NO_ACTIONS);

		// START
		stateMachine.addTransition(DeliveryStates.STARTUP, StartEvent.EVENT_NAME, next(ActionType.BEGIN_SEQUENCE),
			new Action[] { actionFactory.build(StateActionType.RECORD_STARTUP_TO_DELIVERY_LOG_ACTION),
				commit(DeliveryStates.STARTUP, new RecordStartTime(), new AdvanceSequencer()) },
			DeliveryStates.STARTUP);
		// The first item's sequencer advance and the making and showing of the frame are committed
		// together.
		stateMachine.addTransition(DeliveryStates.STARTUP, AdvanceEvent.EVENT_NAME, next(ActionType.SHOW_ITEM),
			new Action[] { commit(delivery, new AdvanceSequencer(), new MakeDeliveryFrame(), new ShowDeliveryFrame()) },
			delivery);

		// Restart from the transaction log: the restored state takes the start event and shows the frame (not shown
		// while restoring) again.
		for (final State state : new State[] { delivery, review, selectForReview, onBreak }) {
			// As an internal transition the state is kept, so the restored state is not left and
			// entered again.
			stateMachine.addInternalTransition(state, StartEvent.EVENT_NAME, null, new Action[] {
				actionFactory.build(StateActionType.COMMIT_TRANSACTIONS_ACTION, new Object[] {
					new Transaction[] { new ShowDeliveryFrame() } }),
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) });
		}

		// Navigation and breaks go through the break check, with the state they were sent in.
		final String[] checkedEvents = { AdvanceEvent.EVENT_NAME, DefaultJumpEvent.EVENT_NAME,
			ReviewSelectionEvent.EVENT_NAME, UnscheduledBreakEvent.EVENT_NAME, AdminStopBreakEvent.EVENT_NAME };
		for (final State state : NAVIGATION_STATES) {
			final String[] events = state == selectForReview
				? new String[] { ReviewAllEvent.EVENT_NAME, ReviewIncompleteEvent.EVENT_NAME,
					ReviewIncorrectEvent.EVENT_NAME, ReviewSelectedEvent.EVENT_NAME, EndReviewEvent.EVENT_NAME,
					UnscheduledBreakEvent.EVENT_NAME, AdminStopBreakEvent.EVENT_NAME }
				: checkedEvents;
			// The state's name is recorded before leaving, because the cameFrom guards in CHECKING
			// FOR BREAK read it to pick the way back.
			stateMachine.addTransition(state, events, null,
				new Action[] { actionFactory.build(StateActionType.SET_STATE_HISTORY_ACTION, state.getName()) },
				checking);
		}
		// A candidate may also move back: the sequencer steps back to the previous item.
		stateMachine.addTransition(delivery, RetreatEvent.EVENT_NAME,
			guardFactory.build(GuardId.PREVIOUS_NAVIGATION_AVAILABLE_GUARD),
			new Action[] { actionFactory.build(StateActionType.SET_STATE_HISTORY_ACTION, delivery.getName()) },
			checking);
		stateMachine.addTransition(review, RetreatEvent.EVENT_NAME,
			guardFactory.build(GuardId.PREVIOUS_NAVIGATION_AVAILABLE_GUARD),
			new Action[] { actionFactory.build(StateActionType.SET_STATE_HISTORY_ACTION, review.getName()) },
			checking);

		// ADVANCE: to the next item, the next item under review, the end of the review, a review point, or the score.
		stateMachine.addTransition(checking, AdvanceEvent.EVENT_NAME,
			and(not(cameFrom(review)), next(ActionType.SHOW_ITEM)),
			new Action[] { commit(delivery, new AdvanceSequencer()) }, delivery);
		// The two SHOW_ITEM transitions differ only in cameFrom(review) and its negation, so
		// exactly one of them applies.
		stateMachine.addTransition(checking, AdvanceEvent.EVENT_NAME,
			and(cameFrom(review), next(ActionType.SHOW_ITEM)),
			new Action[] { commit(review, new AdvanceSequencer()) }, review);
		// END_SEQUENCE has no cameFrom guard, so it applies whichever state sent the Advance.
		stateMachine.addTransition(checking, AdvanceEvent.EVENT_NAME, next(ActionType.END_SEQUENCE),
			new Action[] { commit(selectForReview, new EndSectionReview()) }, selectForReview);
		// Timed and untimed review points both lead to the review screen.
		stateMachine.addTransition(checking, AdvanceEvent.EVENT_NAME,
			next(ActionType.BEGIN_UNTIMED_REVIEW, ActionType.BEGIN_TIMED_REVIEW),
			new Action[] { commit(selectForReview, new AdvanceSequencer()) }, selectForReview);
		// Unlike scoreAndShutdown, this keeps the dialogs open and adds PrintTransaction before
		// Shutdown. The shutdown is logged between the scoring commit and the ending commit.
		stateMachine.addTransition(checking, AdvanceEvent.EVENT_NAME, next(ActionType.SCORE),
			new Action[] {
				commit(shutdown, concatTransactionArrays(new Transaction[] { new AdvanceSequencer() }, scoreActions)),
				actionFactory.build(StateActionType.RECORD_SHUTDOWN_TO_DELIVERY_LOG_ACTION),
				commit(shutdown, new WriteResults(), new NotifyShutDownInitiated(ExitReason.DELIVERY_COMPLETED),
					new HideDeliveryFrame(), new PrintTransaction(), new Shutdown(ExitReason.DELIVERY_COMPLETED)) },
			shutdown);
		// While the current item is unanswered, the adaptive ordering cannot choose the next: the candidate stays on it.
		stateMachine.addTransition(checking, AdvanceEvent.EVENT_NAME, next(ActionType.UNDETERMINED), Action.NO_ACTIONS,
			delivery);

		// RETREAT and JUMP, in delivery or among the items under review.
		for (final State state : new State[] { delivery, review }) {
			// The retreat is committed with the state it returns to as the target.
			stateMachine.addTransition(checking, RetreatEvent.EVENT_NAME, cameFrom(state),
				new Action[] { commit(state, new RetreatSequencer()) }, state);
			// The jump runs as its own action, not through commit.
			stateMachine.addTransition(checking, DefaultJumpEvent.EVENT_NAME, cameFrom(state),
				new Action[] { actionFactory.build(StateActionType.JUMP_SEQUENCER_ACTION) }, state);
			// RETURN: nothing moves; back to where the event was sent.
			stateMachine.addTransition(checking, ReturnEvent.EVENT_NAME, cameFrom(state), Action.NO_ACTIONS, state);
		}
		// From the review screen only Return goes back; Retreat and Jump are not sent from there.
		stateMachine.addTransition(checking, ReturnEvent.EVENT_NAME, cameFrom(selectForReview), Action.NO_ACTIONS,
			selectForReview);

		// REVIEW SELECTION: the review screen of the next review point, or back to it from the items under review.
		stateMachine.addTransition(checking, ReviewSelectionEvent.EVENT_NAME, not(cameFrom(review)),
			new Action[] { commit(selectForReview, new MoveSequencerToNextReview()) }, selectForReview);
		// The two guards are complements, so from the items under review RestoreSequencer is
		// committed instead of MoveSequencerToNextReview.
		stateMachine.addTransition(checking, ReviewSelectionEvent.EVENT_NAME, cameFrom(review),
			new Action[] { commit(selectForReview, new RestoreSequencer()) }, selectForReview);

		// The reviews that the review screen starts: all items (or from the one chosen), the incomplete, the
		// incorrect and the flagged ones.
		stateMachine.addTransition(checking, ReviewAllEvent.EVENT_NAME, null,
			new Action[] { actionFactory.build(StateActionType.REVIEW_ALL_ACTION, review) }, review);
		// Each review commits its transaction with REVIEW as the target. ReviewAll instead runs an
		// action that is given the state.
		stateMachine.addTransition(checking, ReviewIncompleteEvent.EVENT_NAME, null,
			new Action[] { commit(review, new ReviewIncomplete()) }, review);
		stateMachine.addTransition(checking, ReviewIncorrectEvent.EVENT_NAME, null,
			new Action[] { commit(review, new ReviewIncorrect()) }, review);
		stateMachine.addTransition(checking, ReviewSelectedEvent.EVENT_NAME, null,
			new Action[] { commit(review, new ReviewSelected()) }, review);

		// BREAKS: a section, time-triggered or unscheduled break begins.
		stateMachine.addTransition(checking, new String[] { SectionBreakEvent.EVENT_NAME,
			TimeTriggeredBreakEvent.EVENT_NAME, UnscheduledBreakEvent.EVENT_NAME }, null, Action.NO_ACTIONS, onBreak);
		// The break ends with the event it was taken on, checked again.
		stateMachine.addTransition(onBreak, EndBreakEvent.EVENT_NAME, null, Action.NO_ACTIONS, checking);
		// A break's end sent while no break is on (the administrator's BreakResume) changes nothing.
		for (final State state : NAVIGATION_STATES) {
			// Navigation states take EndBreak without leaving, so an administrator's resume
			// outside a break is harmless.
			stateMachine.addInternalTransition(state, EndBreakEvent.EVENT_NAME, null, Action.NO_ACTIONS);
		}

		// STOP: the administrator stops the delivery now, or (*AndStop) once the navigation is done; no scoring,
		// the delivery can be restarted: the stop is not committed, so a restart comes back where it was stopped.
		final Action stop = actionFactory.build(StateActionType.SHUTDOWN_SYSTEM_ACTION,
			ExitReason.ADMINISTRATOR_INTERRUPTED);
		// The stop action runs without a commit, so nothing about it is kept for a restart.
		stateMachine.addTransition(checking, AdminStopBreakEvent.EVENT_NAME, null, new Action[] { stop }, shutdown);
		stateMachine.addTransition(onBreak, AdminStopBreakEvent.EVENT_NAME, null, new Action[] { stop }, shutdown);
		// When the next step is not SCORE, the advance is committed before the stop, so a restart
		// resumes at the next item. At SCORE the exam is completed and scored instead.
		stateMachine.addTransition(checking, AdvanceAndStopEvent.EVENT_NAME, not(next(ActionType.SCORE)),
			new Action[] { commit(delivery, new AdvanceSequencer()), stop }, shutdown);
		stateMachine.addTransition(checking, AdvanceAndStopEvent.EVENT_NAME, next(ActionType.SCORE),
			scoreAndShutdown(ExitReason.DELIVERY_COMPLETED), shutdown);
		stateMachine.addTransition(checking, RetreatAndStopEvent.EVENT_NAME, null,
			new Action[] { commit(delivery, new RetreatSequencer()), stop }, shutdown);
		stateMachine.addTransition(checking, JumpAndStopEvent.EVENT_NAME, null,
			new Action[] { actionFactory.build(StateActionType.JUMP_SEQUENCER_ACTION), stop }, shutdown);
		// Only the stop runs: the sequencer does not move, so a restart comes back to the same
		// place.
		stateMachine.addTransition(checking, new String[] { ReviewSelectionAndStopEvent.EVENT_NAME,
			ReviewAllAndStopEvent.EVENT_NAME, ReviewIncompleteAndStopEvent.EVENT_NAME,
			ReviewIncorrectAndStopEvent.EVENT_NAME, ReviewSelectedAndStopEvent.EVENT_NAME }, null,
			new Action[] { stop }, shutdown);

		// END ASSESSMENT: scored and ended; a review under way is left first.
		stateMachine.addTransition(delivery, EndAssessmentEvent.EVENT_NAME, null,
			then(scoreAndShutdown(ExitReason.DELIVERY_COMPLETED),
				actionFactory.build(StateActionType.TEMP_DIRECTORY_CLEANUP_ACTION)), shutdown);
		// Temporary files are cleaned up last, after the delivery has been shut down.
		stateMachine.addTransition(selectForReview, EndAssessmentEvent.EVENT_NAME, null,
			then(scoreAndShutdown(ExitReason.DELIVERY_COMPLETED),
				actionFactory.build(StateActionType.TEMP_DIRECTORY_CLEANUP_ACTION)), shutdown);
		// RestoreSequencer runs first inside the scoring commit, so the review is left before the
		// sequencer moves to the score step.
		stateMachine.addTransition(review, EndAssessmentEvent.EVENT_NAME, null,
			then(scoreAndShutdown(ExitReason.DELIVERY_COMPLETED, new RestoreSequencer()),
				actionFactory.build(StateActionType.TEMP_DIRECTORY_CLEANUP_ACTION)), shutdown);

		// ABANDON: the administrator abandons the exam; it is scored as abandoned and ended.
		for (final State state : new State[] { delivery, selectForReview, onBreak, timeout }) {
			// Abandon is not handled in CHECKING FOR BREAK. In SHUTDOWN it is ignored.
			stateMachine.addTransition(state, AdminAbandonEvent.EVENT_NAME, null,
				scoreAndShutdown(ExitReason.ADMINISTRATOR_ABANDONED), shutdown);
		}
		// From review, RestoreAbandonedSequencer leaves the review before scoring; the other
		// states need nothing first.
		stateMachine.addTransition(review, AdminAbandonEvent.EVENT_NAME, null,
			scoreAndShutdown(ExitReason.ADMINISTRATOR_ABANDONED, new RestoreAbandonedSequencer()), shutdown);

		// TIMEOUT: a timer event of a node that does not hold the current item changes nothing; one that does
		// leaves for TIMEOUT, the dialogs closed first while the item is current, as navigation closes them (from
		// the items under review, the review is then left).
		final Guard timedOut = guardFactory.build(GuardId.TIMEOUT_GUARD);
		for (final State state : new State[] { delivery, review, selectForReview }) {
			// Paired with the transition below: the guard and its negation make exactly one of the
			// two apply to each timer event.
			stateMachine.addInternalTransition(state, TimeoutEvent.EVENT_NAME,
				not(guardFactory.build(GuardId.TIMEOUT_GUARD)), Action.NO_ACTIONS);
			final Action hide = actionFactory.build(StateActionType.HIDE_ALL_DIALOGS_ACTION);
			// From review, RestoreSequencer is committed first, so the timeout continues from the
			// sequencer's position outside the review. Dialogs close before the state's exit
			// actions run.
			stateMachine.addTransition(state, TimeoutEvent.EVENT_NAME, timedOut,
				state == review ? new Action[] { hide, commit(timeout, new RestoreSequencer()) }
					: new Action[] { hide },
				timeout);
		}
		// While the expired node still holds the next step, the sequencer skips it and the timeout goes on.
		stateMachine.addInternalTransition(timeout, TimeoutEvent.EVENT_NAME,
			guardFactory.build(GuardId.CONTINUE_TIMEOUT_GUARD),
			new Action[] {
				actionFactory.build(StateActionType.COMMIT_TRANSACTIONS_ACTION, new Object[] {
					new Transaction[] { new AdvanceSequencer() } }),
				actionFactory.build(StateActionType.PROCESS_EVENT_ACTION),
				actionFactory.build(StateActionType.AUDIT_ITEM_EXIT_ACTION) });
		// Past the expired node: an AdvanceEvent takes the delivery on.
		stateMachine.addInternalTransition(timeout, TimeoutEvent.EVENT_NAME,
			not(guardFactory.build(GuardId.CONTINUE_TIMEOUT_GUARD)),
			new Action[] { actionFactory.build(StateActionType.PROCESS_EVENT_ACTION, new AdvanceEvent()) });
		// The next section's first item is delivered, an untimed review point is shown; only the score step ends
		// the exam. A timed review of the expired node is skipped with its time.
		stateMachine.addTransition(timeout, AdvanceEvent.EVENT_NAME, next(ActionType.SHOW_ITEM),
			new Action[] { commit(delivery, new AdvanceSequencer()) }, delivery);
		// Only an untimed review point is shown. A timed one matches none of these guards and
		// falls to the internal transition below.
		stateMachine.addTransition(timeout, AdvanceEvent.EVENT_NAME, next(ActionType.BEGIN_UNTIMED_REVIEW),
			new Action[] { commit(selectForReview, new AdvanceSequencer()) }, selectForReview);
		// Any step other than score, item or untimed review, a timed review for example, is
		// skipped. Timeout is forced and Advance fired again, so this repeats until one of those
		// three steps comes up.
		stateMachine.addInternalTransition(timeout, AdvanceEvent.EVENT_NAME,
			not(next(ActionType.SCORE, ActionType.SHOW_ITEM, ActionType.BEGIN_UNTIMED_REVIEW)),
			new Action[] {
				commit(timeout, new AdvanceSequencer()),
				actionFactory.build(StateActionType.FORCE_TIMEOUT_ACTION),
				actionFactory.build(StateActionType.PROCESS_EVENT_ACTION, new AdvanceEvent()) });
		// Only the score step reached after a timeout ends the exam as completed.
		stateMachine.addTransition(timeout, AdvanceEvent.EVENT_NAME, next(ActionType.SCORE),
			scoreAndShutdown(ExitReason.DELIVERY_COMPLETED), shutdown);

		// DURATION EVENTS: the timer's duration events of the current timing owner are processed where they come.
		for (final State state : new State[] { delivery, review, selectForReview, onBreak, timeout }) {
			// CHECKING FOR BREAK and SHUTDOWN are not listed, so there these events find no
			// transition here.
			stateMachine.addInternalTransition(state, ProcessDurationEventsEvent.EVENT_NAME, null,
				new Action[] { actionFactory.build(StateActionType.COMMIT_TRANSACTIONS_ACTION, new Object[] {
					new Transaction[] { new ProcessDurationEventsTransaction() } }) });
		}
		// On a break the timers stand still.
		stateMachine.addInternalTransition(onBreak, TimeoutEvent.EVENT_NAME, null, Action.NO_ACTIONS);

		// Events that arrive once the delivery ends are ignored.
		stateMachine.addInternalTransition(shutdown, new String[] { AdvanceEvent.EVENT_NAME, TimeoutEvent.EVENT_NAME,
			ProcessDurationEventsEvent.EVENT_NAME, AdminAbandonEvent.EVENT_NAME, AdminStopBreakEvent.EVENT_NAME,
			UnscheduledBreakEvent.EVENT_NAME }, null, Action.NO_ACTIONS);

		// Delivery always begins in STARTUP. Its entry action fires the AdvanceEvent that starts the sequence.
		stateMachine.setInitialState(DeliveryStates.STARTUP);
	}
}

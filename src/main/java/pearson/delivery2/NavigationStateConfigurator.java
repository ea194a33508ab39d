/*
 * Builds the item-to-item navigation state machine from two builders: one makes guards and one
 * makes actions. Four states are registered with their action lists, then transitions, then Idle
 * is made the initial state. A navigation event (NavigateNext, NavigatePrevious, DefaultJump,
 * ReviewScreen) leaves Idle for Response Validation, then Item Exit Confirmation, and possibly
 * Section Exit Confirmation, before returning to Idle. A DontNavigate event at any of these steps
 * returns to Idle instead. The remaining Idle events open dialogs or run commands and stay in
 * Idle. Each step keeps the system busy and executing flags in step with the navigation.
 */
package pearson.delivery2;

import static vue.exam.core.state.Action.NO_ACTIONS;

import com.dorlera.util.Validator;

import pearson.action.StateActionType;
import pearson.action.TimingDisableAction;
import pearson.builder.ActionBuilder;
import pearson.builder.StateBuilder;
import pearson.event2.AdvanceEvent;
import pearson.event2.DefaultJumpEvent;
import pearson.event2.ReviewSelectionEvent;
import pearson.event2.RetreatEvent;
import pearson.guard.GuardId;

import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.ModeOption;
import vue.exam.core.state.Action;
import vue.exam.core.state.Guard;
import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.core.state.StateMachineProgram;
import vue.exam.core.state.Transition;
import vue.exam.driver.control.sequencing.ActionType;

/**
 * A program used to configure a state machine with the states necessary to allow the user to navigate from item to
 * item.
 * <p>
 * In general, there is a process for navigating:
 * <ul>
 * <li>validate that the user may leave the current item.</li>
 * <li>Validate that the user may exit the section. If so, the user must confirm that they wish to exit the section.</li>
 * <li>Navigate to the next or previous item.</li>
 * <li>Do post-item navigation processing.</li>
 * </ul>
 *
 */
public final class NavigationStateConfigurator implements StateMachineProgram {
	/** The action builder; never null. */
	private final ActionBuilder actionFactory;
	/** The guard builder; never null. */
	private final StateBuilder guardFactory;

	/**
	 * Constructs a state configuration plan that uses the specified action and guard factories to configure the
	 * navigation action states.
	 * @param guardBuilder the factory used to construct guards; may not be null.
	 * @param actionBuilder the factory used to construct actions; may not be null.
	 */
	public NavigationStateConfigurator(final StateBuilder guardBuilder, final ActionBuilder actionBuilder) {
		// Both builders are checked before being stored, so the fields documented as never null
		// hold that rule for every later program call.
		Validator.requireNonNull("guardFactory", guardBuilder);
		Validator.requireNonNull("actionFactory", actionBuilder);
		guardFactory = guardBuilder;
		actionFactory = actionBuilder;
	}

	/**
	 * Registers every state before the transitions that name them, and fixes the initial state
	 * only at the end. The order matters: nextTransition, previousTransition and
	 * defaultJumpTransition are created from Idle first, because the later steps reuse their
	 * guards.
	 */
	@Override
	public final void program(final ProgrammableStateMachine stateMachine) {
		// The machine is checked before any state or transition is added to it.
		Validator.requireNonNull("stateMachine", stateMachine);
		// Idle is added before any transition refers to it. Its action arrays are passed in the
		// order addState defines: none, timing re-enabled unless the delivery is on a break (Idle is
		// entered during the break too, and the section's clock stands still until it ends), then busy
		// set and responses saved.
		final Guard notOnBreak = guardFactory.build(GuardId.NOT_GUARD, guardFactory.build(GuardId.SYSTEM_STATE_GUARD,
			DeliveryStates.BREAK));
		// Built once and captured by the anonymous wrapper below, which calls it only when the
		// not-on-break guard passes.
		final Action enableTiming = actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, true);
		// The wrapper ignores configure parameters because the guard and action it uses are
		// already built and captured. When the delivery is on a break, execute returns 0L and
		// leaves timing alone.
		stateMachine.addState(ExamStates.IDLE_STATE, NO_ACTIONS, new Action[] { new Action() {
			@Override
			public void configure(final Object... params) {
			}

			@Override
			public long execute(final StateEvent event) {
				// The guard is tested against the same event the action receives. For example, an
				// event arriving during BREAK makes notOnBreak false, so the result is 0L.
				return notOnBreak.transitionAllowed(event) ? enableTiming.execute(event) : 0L;
			}
		} }, new Action[] {
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, true),
				actionFactory.build(StateActionType.SAVE_RESPONSES_CONTROLLER_ACTION) });

		// set the state to be suspendable.
		stateMachine.setSuspendable(true);
		// Uses the same three-list layout as Idle: the item exit confirmation action first, timing
		// re-enabled second, and nothing third.
		stateMachine.addState(ExamStates.ITEM_EXIT_CONFIRMATION_STATE, new Action[] { actionFactory.build(
			StateActionType.ITEM_EXIT_CONFIRMATION_ACTION) }, new Action[] { actionFactory.build(
				StateActionType.ENABLE_TIMING_ACTION, true) }, NO_ACTIONS);

		// Same layout as the item exit state, with the section exit confirmation action in the
		// first list.
		stateMachine.addState(ExamStates.SECTION_EXIT_CONFIRMATION_STATE, new Action[] { actionFactory.build(
			StateActionType.SECTION_EXIT_CONFIRMATION_ACTION) }, new Action[] { actionFactory.build(
				StateActionType.ENABLE_TIMING_ACTION, true) }, NO_ACTIONS);

		// Response validation is the first step of every navigation that leaves Idle, so this
		// action runs before either confirmation.
		final Action validateResponseAction = actionFactory.build(StateActionType.RESPONSE_VALIDATION_ACTION);

		stateMachine.addState(ExamStates.RESPONSE_VALIDATION_STATE, new Action[] { validateResponseAction },
			new Action[] { actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, true) }, NO_ACTIONS);

		// The can process exit action is built with the entry action it pairs with.
		final TimingDisableAction canProcessEntryAction = (TimingDisableAction) actionFactory.build(
			StateActionType.CAN_PROCESS_ENTRY_ACTION);
		// The exit action receives the very entry instance built above, not a fresh one. The cast
		// on that line requires the builder to return a TimingDisableAction for
		// CAN_PROCESS_ENTRY_ACTION, or it fails with a ClassCastException.
		final Action canProcessExitAction = actionFactory.build(StateActionType.CAN_PROCESS_EXIT_ACTION,
			canProcessEntryAction);

		// The paired entry and exit actions are handed over together so the machine holds both
		// ends of the same pair.
		stateMachine.setCanProcessActions(canProcessEntryAction, canProcessExitAction);
		// This is a separate CAN_PROCESS_ENTRY_ACTION instance, distinct from the one paired
		// above.
		stateMachine.setProcessEntryAction(actionFactory.build(StateActionType.CAN_PROCESS_ENTRY_ACTION));
		// After each navigation event the frame's buttons follow the new position; the mediator acts
		// only once navigation is idle again.
		stateMachine.setProcessExitAction(actionFactory.build(StateActionType.FRAME_COMPONENT_MEDIATOR_ACTION));

		// The guard passes when the next action is UNDETERMINED, or when the driver can process an
		// AdvanceEvent and the next action is either not SCORE or is SCORE with a next assessment
		// expected. Example: next action SCORE with no next assessment expected gives false in the
		// inner OR, so the AND fails and NavigateNext does not leave Idle. The guard is kept
		// because the later NavigateNext steps reuse it.
		final Transition nextTransition = stateMachine.addTransition(ExamStates.IDLE_STATE,
			"NavigateNext", guardFactory.build(GuardId.OR_GUARD,
				guardFactory.build(GuardId.NEXT_ACTION_GUARD, ActionType.UNDETERMINED), guardFactory.build(GuardId.AND_GUARD,
					guardFactory.build(GuardId.OR_GUARD,
						guardFactory.build(GuardId.NOT_GUARD, guardFactory.build(GuardId.NEXT_ACTION_GUARD,
							ActionType.SCORE)),
						guardFactory.build(GuardId.AND_GUARD,
							guardFactory.build(GuardId.NEXT_ACTION_GUARD, ActionType.SCORE),
							guardFactory.build(GuardId.EXPECT_NEXT_ASSESSMENT_GUARD))),
					guardFactory.build(GuardId.CAN_DRIVER_PROCESS_GUARD, new AdvanceEvent()))), new Action[] { actionFactory
						.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(true)) },
			ExamStates.RESPONSE_VALIDATION_STATE);

		// All six conditions must hold. A previous action of BEGIN_SEQUENCE or either review start
		// blocks the transition, as does unavailable previous navigation or any other failing
		// check. The last check asks the driver whether it can process a RetreatEvent. The guard
		// is reused at the validation and item exit steps.
		final Transition previousTransition = stateMachine.addTransition(ExamStates.IDLE_STATE,
			"NavigatePrevious",
			// If there is no previous item to navigate to (BEGIN_SEQUENCE) this should not transition.
			// If the previous action is BEGIN_UNTIMED_REVIEW or BEGIN_TIMED_REVIEW this should not transition.
			guardFactory.build(GuardId.AND_GUARD, guardFactory.build(GuardId.NOT_GUARD, guardFactory.build(
				GuardId.PREVIOUS_ACTION_GUARD, ActionType.BEGIN_SEQUENCE)), guardFactory.build(GuardId.NOT_GUARD,
					guardFactory.build(GuardId.PREVIOUS_ACTION_GUARD, ActionType.BEGIN_UNTIMED_REVIEW,
						ActionType.BEGIN_TIMED_REVIEW)), guardFactory.build(GuardId.PREVIOUS_NAVIGATION_AVAILABLE_GUARD),
			guardFactory.build(GuardId.PREVIOUS_SECTION_NAVIGATION_AVAILABLE_GUARD), guardFactory.build(
				GuardId.PREVIOUS_SECTION_TIMED_OUT_GUARD), guardFactory.build(GuardId.CAN_DRIVER_PROCESS_GUARD,
					new RetreatEvent())), NO_ACTIONS, ExamStates.RESPONSE_VALIDATION_STATE);

		// The only condition is whether the driver can process a DefaultJumpEvent. Leaving Idle
		// this way hides the navigator dialog opened by the NavigatorPanel transition.
		final Transition defaultJumpTransition = stateMachine.addTransition(ExamStates.IDLE_STATE,
			"DefaultJump", guardFactory.build(GuardId.CAN_DRIVER_PROCESS_GUARD,
				new DefaultJumpEvent()), new Action[] { actionFactory.build(
					StateActionType.HIDE_NAVIGATOR_DIALOG_ACTION) }, ExamStates.RESPONSE_VALIDATION_STATE);

		// During BREAK, these five events run only the busy-clear action and never leave Idle.
		stateMachine.addInternalTransition(ExamStates.IDLE_STATE, new String[] { "Help",
			"NavigateNext", "NavigatePrevious",
			"ReviewScreen", "NavigatorPanel" },
			guardFactory.build(GuardId.SYSTEM_STATE_GUARD, DeliveryStates.BREAK), new Action[] { actionFactory.build(
				StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) });

		// Guarded by the opposite of the break guard above, so a ReviewScreen event leaves Idle
		// for validation only when not on break.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "ReviewScreen", guardFactory
			.build(GuardId.NOT_GUARD, guardFactory.build(GuardId.SYSTEM_STATE_GUARD, DeliveryStates.BREAK)), NO_ACTIONS,
			ExamStates.RESPONSE_VALIDATION_STATE);

		// Timing is switched off while the help dialog is shown and back on afterwards. Busy is
		// then cleared as the last step before the machine is back in Idle.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "Help",
			guardFactory.build(GuardId.HELP_IS_AVAILABLE_GUARD),

			new Action[] { actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.valueOf(false)),
				actionFactory.build(StateActionType.DISPLAY_HELP_DIALOG_ACTION),
				actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.valueOf(true)),
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// Same off, show, on, clear-busy pattern as Help, but passed a null guard where Help
		// passes an availability guard.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "DisplayExhibit",

			null, new Action[] { actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.valueOf(false)),
				actionFactory.build(StateActionType.DISPLAY_EXHIBIT_DIALOG_ACTION),
				actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.valueOf(true)),
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// Locks the response with timing paused, using the same pattern and null guard as
		// DisplayExhibit.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "LockResponse",

			null, new Action[] { actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.valueOf(false)),
				actionFactory.build(StateActionType.LOCK_RESPONSE_ACTION),
				actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.valueOf(true)),
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// The navigator panel is offered only if the driver could process the DefaultJumpEvent
		// that a selection in it would raise. Unlike the other dialog transitions, this one also
		// records to the delivery log after clearing busy.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "NavigatorPanel",
			guardFactory.build(GuardId.AND_GUARD, guardFactory.build(GuardId.NAVIGATOR_PANEL_IS_AVAILABLE_GUARD),
				guardFactory.build(GuardId.CAN_DRIVER_PROCESS_GUARD, new DefaultJumpEvent())), new Action[] {
					actionFactory.build(StateActionType.DISPLAY_NAVIGATOR_DIALOG_ACTION), actionFactory.build(
						StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)), actionFactory.build(StateActionType.RECORD_TO_DELIVERY_LOG_ACTION) }, ExamStates.IDLE_STATE);

		// Shows the window manager when its availability guard passes, then clears busy.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "DisplayWindowManager",
			guardFactory.build(GuardId.IS_WINDOW_MANAGER_AVAILABLE_GUARD), new Action[] { actionFactory.build(
				StateActionType.DISPLAY_WINDOW_MANAGER_ACTION), actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// The first of two Solution transitions, chosen when the availability setting is "always".
		stateMachine.addTransition(ExamStates.IDLE_STATE, "Solution",
			guardFactory.build(GuardId.AND_GUARD, guardFactory.build(GuardId.SOLUTION_IS_AVAILABLE_GUARD), guardFactory
				.build(GuardId.SOLUTION_AVAILABILITY_SETTING_GUARD, "always")),
			new Action[] { actionFactory.build(StateActionType.DISPLAY_SOLUTION_DIALOG_ACTION),
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// The second Solution transition differs from the one above only in its setting check. It
		// requires the setting "answerfinal" together with a final answer. Example: setting
		// "answerfinal" with a non-final answer satisfies neither guard, so no solution is shown.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "Solution",
			guardFactory.build(GuardId.AND_GUARD, guardFactory.build(GuardId.SOLUTION_IS_AVAILABLE_GUARD), guardFactory
				.build(GuardId.SOLUTION_AVAILABILITY_SETTING_GUARD, "answerfinal"),
				guardFactory.build(GuardId.ANSWER_IS_FINAL_GUARD)), new Action[] { actionFactory.build(
					StateActionType.DISPLAY_SOLUTION_DIALOG_ACTION), actionFactory.build(
						StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// The correct response is shown on demand when its availability is ALWAYS.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "ShowCorrect",
			guardFactory.build(GuardId.AND_GUARD, guardFactory.build(GuardId.RESPONSE_PROCESSING_AVAILABLE_GUARD),
				guardFactory.build(GuardId.CORRECT_RESPONSE_AVAILABILITY_SETTING_GUARD, AvailabilityOption.ALWAYS),
				guardFactory.build(GuardId.CORRECT_RESPONSE_MODE_SETTING_GUARD, ModeOption.ON_DEMAND)), new Action[] {
					actionFactory.build(StateActionType.SHOW_CORRECT_RESPONSE_ACTION), actionFactory.build(
						StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// The ANSWER_FINAL variant of ShowCorrect, which adds the answer-is-final check to the
		// conditions above.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "ShowCorrect",
			guardFactory.build(GuardId.AND_GUARD, guardFactory.build(GuardId.RESPONSE_PROCESSING_AVAILABLE_GUARD),
				guardFactory.build(GuardId.CORRECT_RESPONSE_AVAILABILITY_SETTING_GUARD,
					AvailabilityOption.ANSWER_FINAL), guardFactory.build(GuardId.CORRECT_RESPONSE_MODE_SETTING_GUARD,
						ModeOption.ON_DEMAND), guardFactory.build(GuardId.ANSWER_IS_FINAL_GUARD)), new Action[] {
							actionFactory.build(StateActionType.SHOW_CORRECT_RESPONSE_ACTION), actionFactory.build(
								StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// Evaluates the response and shows whether it is correct, with availability ALWAYS.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "IsCorrect",
			guardFactory.build(GuardId.AND_GUARD, guardFactory.build(GuardId.RESPONSE_PROCESSING_AVAILABLE_GUARD),
				guardFactory.build(GuardId.IS_CORRECT_AVAILABILITY_SETTING_GUARD, AvailabilityOption.ALWAYS)),
			new Action[] { actionFactory.build(StateActionType.EVALUATE_AND_SHOW_IS_CORRECT_MESSAGE_ACTION),
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// The ANSWER_FINAL variant of IsCorrect, which also requires a final answer.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "IsCorrect",
			guardFactory.build(GuardId.AND_GUARD, guardFactory.build(GuardId.RESPONSE_PROCESSING_AVAILABLE_GUARD),
				guardFactory.build(GuardId.IS_CORRECT_AVAILABILITY_SETTING_GUARD, AvailabilityOption.ANSWER_FINAL),
				guardFactory.build(GuardId.ANSWER_IS_FINAL_GUARD)), new Action[] {
					actionFactory.build(StateActionType.EVALUATE_AND_SHOW_IS_CORRECT_MESSAGE_ACTION), actionFactory.build(
						StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// The comment, scratch pad and symbol picker transitions share one shape: an availability
		// guard, a dialog action, then busy cleared.
		stateMachine.addTransition(ExamStates.IDLE_STATE, "Comment",
			guardFactory.build(GuardId.IS_COMMENT_AVAILABLE_GUARD), new Action[] { actionFactory.build(
				StateActionType.DISPLAY_COMMENT_DIALOG_ACTION), actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		stateMachine.addTransition(ExamStates.IDLE_STATE, "ScratchPad",
			guardFactory.build(GuardId.IS_SCRATCH_PAD_AVAILABLE_GUARD), new Action[] { actionFactory.build(
				StateActionType.DISPLAY_SCRATCH_PAD_DIALOG_ACTION), actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		stateMachine.addTransition(ExamStates.IDLE_STATE, "SymbolPicker",
			guardFactory.build(GuardId.IS_SYMBOL_PICKER_AVAILABLE_GUARD), new Action[] { actionFactory.build(
				StateActionType.DISPLAY_SYMBOL_PICKER_DIALOG_ACTION), actionFactory
					.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// Commands are handled by the process command action while the system is marked as executing.
		stateMachine.addInternalTransition(ExamStates.IDLE_STATE, "ProcessCommand", null,

			new Action[] {
				actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(true)),
				actionFactory.build(StateActionType.PROCESS_COMMAND_ACTION, Boolean.valueOf((false))),
				actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(false)),
				actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) });

		// validation refused the navigation: inform the user and return to idle.
		stateMachine.addTransition(ExamStates.RESPONSE_VALIDATION_STATE, "DontNavigate", null, new Action[] {
			actionFactory.build(StateActionType.DISPLAY_INFORMATION_DIALOG_ACTION),
			actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// Reuses the Idle NavigateNext guard, so the conditions are checked again after
		// validation. Unlike the three sibling transitions below, this step sets no executing
		// flag.
		stateMachine.addTransition(ExamStates.RESPONSE_VALIDATION_STATE, "NavigateNext",
			nextTransition.getGuard(), NO_ACTIONS, ExamStates.ITEM_EXIT_CONFIRMATION_STATE);

		// The executing flag is set here and cleared by whichever item exit transition ends the
		// navigation.
		stateMachine.addTransition(ExamStates.RESPONSE_VALIDATION_STATE,
			"NavigatePrevious", previousTransition.getGuard(), new Action[] { actionFactory
				.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(true)) },
			ExamStates.ITEM_EXIT_CONFIRMATION_STATE);

		// ReviewScreen has a null guard at this step because the break check was already applied
		// when leaving Idle.
		stateMachine.addTransition(ExamStates.RESPONSE_VALIDATION_STATE, "ReviewScreen", null, new Action[] {
			actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(true)) },
			ExamStates.ITEM_EXIT_CONFIRMATION_STATE);

		stateMachine.addTransition(ExamStates.RESPONSE_VALIDATION_STATE, "DefaultJump",
			defaultJumpTransition.getGuard(), new Action[] { actionFactory.build(
				StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(true)) },
			ExamStates.ITEM_EXIT_CONFIRMATION_STATE);

		// A refusal at item exit clears both the executing and busy flags before returning to
		// Idle.
		stateMachine.addTransition(ExamStates.ITEM_EXIT_CONFIRMATION_STATE, "DontNavigate", null, new Action[] {
			actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(false)),
			actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// Handles NavigateNext only when the item does not leave the section. The action order
		// cancels accommodation and hides dialogs, then locks as-you-go. After that the
		// AdvanceEvent goes to the driver, executing is cleared and the move is logged. The
		// EXIT_SECTION case is routed to section confirmation below.
		stateMachine.addTransition(ExamStates.ITEM_EXIT_CONFIRMATION_STATE,
			"NavigateNext", guardFactory.build(GuardId.AND_GUARD, guardFactory
				.build(GuardId.NOT_GUARD, guardFactory.build(GuardId.EXIT_SECTION_GUARD)), nextTransition.getGuard()),
			new Action[] { actionFactory.build(StateActionType.CANCEL_ACCOMMODATION_ACTION),
				actionFactory.build(StateActionType.HIDE_ALL_DIALOGS_ACTION),
				actionFactory.build(StateActionType.LOCK_AS_YOU_GO_ACTION),
				actionFactory.build(StateActionType.PROCESS_EVENT_ON_DRIVER_ACTION, new AdvanceEvent()),
				actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(false)),
				actionFactory.build(StateActionType.RECORD_TO_DELIVERY_LOG_ACTION)	}, ExamStates.IDLE_STATE);

		// Retreat has no section-exit branch here, so it always ends in Idle. Unlike advance, it
		// has no lock-as-you-go step.
		stateMachine.addTransition(ExamStates.ITEM_EXIT_CONFIRMATION_STATE,
			"NavigatePrevious", previousTransition.getGuard(), new Action[] {
				actionFactory.build(StateActionType.CANCEL_ACCOMMODATION_ACTION),
				actionFactory.build(StateActionType.HIDE_ALL_DIALOGS_ACTION),
				actionFactory.build(StateActionType.PROCESS_EVENT_ON_DRIVER_ACTION, new RetreatEvent()),
				actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(false)),
				actionFactory.build(StateActionType.RECORD_TO_DELIVERY_LOG_ACTION) }, ExamStates.IDLE_STATE);

		// Mirrors the NavigateNext split: the jump completes here only when the section is not
		// being left.
		stateMachine.addTransition(ExamStates.ITEM_EXIT_CONFIRMATION_STATE,
			"DefaultJump", guardFactory.build(GuardId.AND_GUARD, guardFactory.build(
				GuardId.NOT_GUARD, guardFactory.build(GuardId.EXIT_SECTION_GUARD)), defaultJumpTransition.getGuard()),
			new Action[] { actionFactory.build(StateActionType.CANCEL_ACCOMMODATION_ACTION),
				actionFactory.build(StateActionType.HIDE_ALL_DIALOGS_ACTION),
				actionFactory.build(StateActionType.PROCESS_EVENT_ON_DRIVER_ACTION),
				actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(false)) },
			ExamStates.IDLE_STATE);

		// The review selection is sent straight to the driver, with no section exit step and no
		// log entry.
		stateMachine.addTransition(ExamStates.ITEM_EXIT_CONFIRMATION_STATE, "ReviewScreen", null, new Action[] {
			actionFactory.build(StateActionType.CANCEL_ACCOMMODATION_ACTION),
			actionFactory.build(StateActionType.HIDE_ALL_DIALOGS_ACTION),
			actionFactory.build(StateActionType.PROCESS_EVENT_ON_DRIVER_ACTION, new ReviewSelectionEvent()),
			actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// leaving the item also leaves the section: ask for the section exit confirmation first.
		stateMachine.addTransition(ExamStates.ITEM_EXIT_CONFIRMATION_STATE,
			"NavigateNext",

			guardFactory.build(GuardId.EXIT_SECTION_GUARD), new Action[] { actionFactory.build(
				StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(true)) },
			ExamStates.SECTION_EXIT_CONFIRMATION_STATE);

		// A jump that leaves the section goes to section confirmation with executing set, like
		// NavigateNext above.
		stateMachine.addTransition(ExamStates.ITEM_EXIT_CONFIRMATION_STATE,
			"DefaultJump", guardFactory.build(GuardId.EXIT_SECTION_GUARD), new Action[] {
				actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(true)) },
			ExamStates.SECTION_EXIT_CONFIRMATION_STATE);

		// After section exit is confirmed, the same action sequence as the in-section NavigateNext
		// at item exit runs.
		stateMachine.addTransition(ExamStates.SECTION_EXIT_CONFIRMATION_STATE, "NavigateNext", nextTransition
			.getGuard(), new Action[] { actionFactory.build(StateActionType.CANCEL_ACCOMMODATION_ACTION),
				actionFactory.build(StateActionType.HIDE_ALL_DIALOGS_ACTION),
				actionFactory.build(StateActionType.LOCK_AS_YOU_GO_ACTION),
				actionFactory.build(StateActionType.PROCESS_EVENT_ON_DRIVER_ACTION, new AdvanceEvent()),
				actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(false)), actionFactory.build(StateActionType.RECORD_TO_DELIVERY_LOG_ACTION)}, ExamStates.IDLE_STATE);

		// Completes the jump after section confirmation with the same actions as the in-section
		// DefaultJump.
		stateMachine.addTransition(ExamStates.SECTION_EXIT_CONFIRMATION_STATE,
			"DefaultJump", defaultJumpTransition.getGuard(), new Action[] {
				actionFactory.build(StateActionType.CANCEL_ACCOMMODATION_ACTION),
				actionFactory.build(StateActionType.HIDE_ALL_DIALOGS_ACTION),
				actionFactory.build(StateActionType.PROCESS_EVENT_ON_DRIVER_ACTION),
				actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// Declining to leave the section clears busy and executing and returns to Idle without any
		// driver event.
		stateMachine.addTransition(ExamStates.SECTION_EXIT_CONFIRMATION_STATE, "DontNavigate", null,
			new Action[] { actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.valueOf(false)),
				actionFactory.build(StateActionType.SET_SYSTEM_EXECUTING_ACTION, Boolean.valueOf(false)) }, ExamStates.IDLE_STATE);

		// Set last, once Idle and all transitions that start from it exist.
		stateMachine.setInitialState(ExamStates.IDLE_STATE);

	}
}

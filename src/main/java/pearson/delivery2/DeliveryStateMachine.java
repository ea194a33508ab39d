package pearson.delivery2;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.Validator;

import pearson.action.StateActionType;
import pearson.builder.ActionBuilder;
import pearson.builder.StateBuilder;
import pearson.event2.AdvanceEvent;
import pearson.exam.ExitReason;
import pearson.guard.GuardId;
import pearson.transaction.Transaction;

import vue.exam.core.state.Action;
import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.StateMachineProgram;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.persistence.AdvanceSequencer;
import vue.exam.driver.persistence.ConsumeDurationAdjustmentPool;
import vue.exam.driver.persistence.EvaluateAllJournalItemEntries;
import vue.exam.driver.persistence.HideDeliveryFrame;
import vue.exam.driver.persistence.MakeDeliveryFrame;
import vue.exam.driver.persistence.ShowDeliveryFrame;
import vue.exam.driver.persistence.NotifyShutDownInitiated;
import vue.exam.driver.persistence.PrintTransaction;
import vue.exam.driver.persistence.RecordStartTime;
import vue.exam.driver.persistence.SetEvaluationPoint;
import vue.exam.driver.persistence.Shutdown;
import vue.exam.driver.persistence.WriteResults;

/**
 * A state machine program for a Simulator.
 */
public final class DeliveryStateMachine implements StateMachineProgram {

	/**
	 * An array of transactions to execute for a shutdown action without printing.
	 */
	private static final Transaction[] defaultShutdownActions = {
		new AdvanceSequencer(),
		new SetEvaluationPoint(EvaluationTrigger.DELIVERY_COMPLETE),
		new EvaluateAllJournalItemEntries(),
		new WriteResults(),
		new NotifyShutDownInitiated(ExitReason.DELIVERY_COMPLETED),
		new HideDeliveryFrame(),
		new Shutdown(ExitReason.DELIVERY_COMPLETED)
	};

	/**
	 * An array of transactions to execute for a shutdown action with printing turned on.
	 */
	private static final Transaction[] printShutdownActions = {
		new AdvanceSequencer(),
		new SetEvaluationPoint(EvaluationTrigger.DELIVERY_COMPLETE),
		new EvaluateAllJournalItemEntries(),
		new WriteResults(),
		new NotifyShutDownInitiated(ExitReason.DELIVERY_COMPLETED),
		new HideDeliveryFrame(),
		new PrintTransaction(),
		new Shutdown(ExitReason.DELIVERY_COMPLETED)
	};

	/**
	 * The builder that builds the state actions for the state machine.
	 */
	private final ActionBuilder actionFactory;

	/**
	 * The builder that builds all the state guards for the state machine.
	 */
	private final StateBuilder guardFactory;

	/**
	 * A value that indicates whether or not printing is skipped at shutdown.
	 */
	private final boolean noPrint;

	/**
	 * Creates a new instance that programs a state machine for an exam in delivery.
	 * @param guardFactory The builder that creates all guards for the state machine.
	 * @param actionFactory The builder that creates all state actions for the state machine.
	 * @param noPrint A value that indicates whether or not printing is skipped at shutdown.
	 */
	public DeliveryStateMachine(final StateBuilder guardFactory, final ActionBuilder actionFactory, final boolean noPrint) {
		// Both builders are required up front, because program() uses them for every state and
		// transition and would otherwise fail partway through programming.
		Validator.requireNonNull("guardFactory", guardFactory);
		Validator.requireNonNull("actionFactory", actionFactory);

		this.guardFactory = guardFactory;
		this.actionFactory = actionFactory;
		// This is fixed at construction, so every shutdown transition programmed by this instance
		// picks the same action array, with or without PrintTransaction.
		this.noPrint = noPrint;
	}

	/**
	 * programs the state machine.
	 * @param stateMachine The state machine to program.
	 */
	@Override
	public final void program(final ProgrammableStateMachine stateMachine){
		// The states and transitions are registered on the given machine, and the initial state is
		// set last, after every state it could reach exists.
		Validator.requireNonNull("stateMachine", stateMachine);

		// DELIVERY uses three action lists. On entry, the duration adjustment pool is committed
		// and the system is marked not busy. The middle list enables navigation and timing, shows the
		// current item, records it as presented and updates the frame buttons. On
		// exit, the system is marked busy and the item exit is audited.
		stateMachine.addState(
			DeliveryStates.DELIVERY,
			new Action[] {
					actionFactory.build(StateActionType.COMMIT_TRANSACTIONS_ACTION, new Object[] {
							new Transaction[] { new ConsumeDurationAdjustmentPool() } }),
					actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE)
			},
			new Action[] {
					actionFactory.build(StateActionType.SIMULATOR_NAVIGATION_ACTION),
					actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.TRUE),
					actionFactory.build(StateActionType.FRAME_PANEL_ACTION),
					actionFactory.build(StateActionType.SET_ITEM_PRESENTED_ACTION),
					actionFactory.build(StateActionType.FRAME_COMPONENT_MEDIATOR_ACTION)
			},
			new Action[] {
					actionFactory.build(StateActionType.SET_SYSTEM_BUSY_ACTION, Boolean.TRUE),
					actionFactory.build(StateActionType.AUDIT_ITEM_EXIT_ACTION)
			});

		//Shutdown state. Reached after scoring or ending the assessment.
		stateMachine.addState(
			DeliveryStates.SHUTDOWN,
			Action.NO_ACTIONS,
			new Action[] {
				actionFactory.build(StateActionType.ENABLE_TIMING_ACTION, Boolean.FALSE),
				actionFactory.build(StateActionType.LOG_SIMULATION_SHUTDOWN_ACTION)
			},
			Action.NO_ACTIONS);

		// STARTUP processes an AdvanceEvent on entry, so the machine drives itself through the
		// Start and first Advance transitions below without outside input.
		stateMachine.addState(
			DeliveryStates.STARTUP,
			new Action[] {actionFactory.build(StateActionType.PROCESS_EVENT_ACTION, new AdvanceEvent())},
			Action.NO_ACTIONS,
			Action.NO_ACTIONS);

		// On entry, TIMEOUT only records the timeout. The internal Timeout and Advance transitions
		// below decide whether to keep advancing or to score.
		stateMachine.addState(
			DeliveryStates.TIMEOUT,
			new Action[] {actionFactory.build(StateActionType.RECORD_TIMEOUT_ACTION)},
			Action.NO_ACTIONS,
			Action.NO_ACTIONS);

		//START add transitions

		//Transient state (triggered by START).
		stateMachine.addTransition(DeliveryStates.STARTUP, "Start",
			guardFactory.build(GuardId.NEXT_ACTION_GUARD, ActionType.BEGIN_SEQUENCE),
			new Action[] {
				actionFactory.build(
					StateActionType.COMMIT_TRANSITION_ACTION,
					new Transaction[] { new RecordStartTime(), new AdvanceSequencer() }, DeliveryStates.STARTUP)
			},
			DeliveryStates.STARTUP);

		//Transient state (triggered by the first NEXT action to show the first item. Moves to DELIVERY).
		stateMachine.addTransition(DeliveryStates.STARTUP, "Advance",
			guardFactory.build(GuardId.NEXT_ACTION_GUARD, ActionType.SHOW_ITEM),
			new Action[] {
				actionFactory.build(
					StateActionType.COMMIT_TRANSITION_ACTION,
					new Transaction[] { new AdvanceSequencer(), new MakeDeliveryFrame(), new ShowDeliveryFrame() }, DeliveryStates.DELIVERY)
			},
			DeliveryStates.DELIVERY);

		//move to next item in sequence
		stateMachine.addTransition(DeliveryStates.DELIVERY, "Advance",
			guardFactory.build(GuardId.NEXT_ACTION_GUARD, ActionType.SHOW_ITEM),
			new Action[] {
				actionFactory.build(
					StateActionType.COMMIT_TRANSITION_ACTION,
					new AdvanceSequencer(),
					DeliveryStates.DELIVERY)
			},
			DeliveryStates.DELIVERY);

		//BEGIN REVIEW ACTION
		stateMachine.addTransition(DeliveryStates.DELIVERY, "Advance",
			guardFactory.build(GuardId.NEXT_ACTION_GUARD, ActionType.BEGIN_UNTIMED_REVIEW, ActionType.BEGIN_TIMED_REVIEW),
			new Action[] {
				actionFactory.build(
					StateActionType.COMMIT_TRANSITION_ACTION,
					new AdvanceSequencer(),
					DeliveryStates.DELIVERY),
				actionFactory.build(StateActionType.PROCESS_EVENT_ACTION, new AdvanceEvent())
			},
			DeliveryStates.DELIVERY);

		//NEXT ACTION (triggers end assessment)
		stateMachine.addTransition(DeliveryStates.DELIVERY, "Advance",
			guardFactory.build(GuardId.NEXT_ACTION_GUARD, ActionType.SCORE),
			new Action[] {
				actionFactory.build(
					StateActionType.COMMIT_TRANSITION_ACTION,
					this.noPrint ? DeliveryStateMachine.defaultShutdownActions
						: DeliveryStateMachine.printShutdownActions,
					DeliveryStates.SHUTDOWN)
			},
			DeliveryStates.SHUTDOWN);

		//END ASSESSMENT ACTION.
		stateMachine.addTransition(DeliveryStates.DELIVERY, "EndAssessment", null,
			new Action[] {
				actionFactory.build(
					StateActionType.COMMIT_TRANSITION_ACTION,
					ExamProgram.concatTransactionArrays(
						new Transaction[] { new AdvanceSequencer(ActionType.SCORE), new AdvanceSequencer() },
						this.noPrint ? DeliveryStateMachine.defaultShutdownActions
							: DeliveryStateMachine.printShutdownActions),
					DeliveryStates.SHUTDOWN),
				actionFactory.build(StateActionType.TEMP_DIRECTORY_CLEANUP_ACTION)
			},
			DeliveryStates.SHUTDOWN);

		//timer events that have not timed out stay in delivery
		stateMachine.addInternalTransition(DeliveryStates.DELIVERY, "Timeout",
			guardFactory.build(GuardId.NOT_GUARD, guardFactory.build(GuardId.TIMEOUT_GUARD)),
			Action.NO_ACTIONS);

		// This pairs with the internal transition above it. The same event and negated guards mean
		// exactly one of the two applies: without a timeout the machine stays in DELIVERY, and on
		// a timeout it moves to TIMEOUT.
		stateMachine.addTransition(DeliveryStates.DELIVERY, "Timeout",
			guardFactory.build(GuardId.TIMEOUT_GUARD),
			Action.NO_ACTIONS,
			DeliveryStates.TIMEOUT);

		//continue the timeout by advancing the sequencer.
		stateMachine.addInternalTransition(DeliveryStates.TIMEOUT, "Timeout",
			guardFactory.build(GuardId.CONTINUE_TIMEOUT_GUARD),
			new Action[] {
				actionFactory.build(StateActionType.COMMIT_TRANSACTIONS_ACTION, new Object[] {
					new Transaction[] { new AdvanceSequencer() } }),
				actionFactory.build(StateActionType.PROCESS_EVENT_ACTION),
				actionFactory.build(StateActionType.AUDIT_ITEM_EXIT_ACTION),
			});

		// This is the complement of CONTINUE_TIMEOUT_GUARD. When the timeout cannot continue, an
		// AdvanceEvent is fed back so the Advance transitions in TIMEOUT can reach SCORE and shut
		// down.
		stateMachine.addInternalTransition(DeliveryStates.TIMEOUT, "Timeout",
			guardFactory.build(GuardId.NOT_GUARD, guardFactory.build(GuardId.CONTINUE_TIMEOUT_GUARD)),
			new Action[] { actionFactory.build(StateActionType.PROCESS_EVENT_ACTION, new AdvanceEvent()) });

		//ADVANCE EVENTS
		stateMachine.addInternalTransition(DeliveryStates.TIMEOUT, "Advance",
			guardFactory.build(GuardId.NOT_GUARD, guardFactory.build(GuardId.NEXT_ACTION_GUARD, ActionType.SCORE)),
			new Action[] {
				actionFactory.build(StateActionType.COMMIT_TRANSITION_ACTION, new AdvanceSequencer(), DeliveryStates.TIMEOUT),
				actionFactory.build(StateActionType.FORCE_TIMEOUT_ACTION),
				actionFactory.build(StateActionType.PROCESS_EVENT_ACTION, new AdvanceEvent())
			});

		//score and shut down
		stateMachine.addTransition(DeliveryStates.TIMEOUT, "Advance",
			guardFactory.build(GuardId.NEXT_ACTION_GUARD, ActionType.SCORE),
			new Action[] {
				actionFactory.build(
					StateActionType.COMMIT_TRANSITION_ACTION,
					ExamProgram.concatTransactionArrays(
						new Transaction[] { new AdvanceSequencer(ActionType.SCORE), new AdvanceSequencer() },
						this.noPrint ? DeliveryStateMachine.defaultShutdownActions
							: DeliveryStateMachine.printShutdownActions),
					DeliveryStates.SHUTDOWN)
			},
			DeliveryStates.SHUTDOWN);

		//ignore advance and timeout events in the shutdown state.
		stateMachine.addInternalTransition(DeliveryStates.SHUTDOWN, new String[] { "Advance", "Timeout" },
			null,
			Action.NO_ACTIONS);

		// Delivery always begins in STARTUP. Its entry action fires the AdvanceEvent that starts
		// the sequence.
		stateMachine.setInitialState(DeliveryStates.STARTUP);
	}
}

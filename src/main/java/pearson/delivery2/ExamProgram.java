package pearson.delivery2;

import pearson.action.StateActionType;
import pearson.event2.RetreatEvent;
import pearson.guard.GuardId;
import vue.exam.core.state.Action2;
import vue.exam.driver.persistence.RetreatSequencer;

import pearson.builder.ActionBuilder;
import pearson.builder.StateBuilder;
import pearson.transaction.Transaction;

import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.StateMachineProgram;

/**
 * The state machine program of an exam in delivery: the delivery states, with printing at
 * shutdown.
 */
public final class ExamProgram implements StateMachineProgram {

	private final DeliveryStateMachine delegate;

	private final StateBuilder guardFactory;

	private final ActionBuilder actionFactory;

	public ExamProgram(final StateBuilder guardFactory, final ActionBuilder actionFactory) {
		this.delegate = new DeliveryStateMachine(guardFactory, actionFactory, false);
		this.guardFactory = guardFactory;
		this.actionFactory = actionFactory;
	}

	/**
	 * Returns a new array holding the first array's transactions followed by the second's.
	 */
	public static Transaction[] concatTransactionArrays(final Transaction[] first, final Transaction[] second) {
		final Transaction[] result = new Transaction[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	@Override
	public final void program(final ProgrammableStateMachine stateMachine) {
		this.delegate.program(stateMachine);
		// A candidate may also move back: in delivery a retreat steps the sequencer back to the
		// previous item.
		stateMachine.addTransition(DeliveryStates.DELIVERY, RetreatEvent.EVENT_NAME,
			guardFactory.build(GuardId.PREVIOUS_NAVIGATION_AVAILABLE_GUARD),
			new Action2[] { actionFactory.build(StateActionType.COMMIT_TRANSITION_ACTION, new RetreatSequencer(),
				DeliveryStates.DELIVERY) },
			DeliveryStates.DELIVERY);
	}
}

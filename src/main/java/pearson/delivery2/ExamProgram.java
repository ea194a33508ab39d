package pearson.delivery2;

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

	public ExamProgram(final StateBuilder guardFactory, final ActionBuilder actionFactory) {
		this.delegate = new DeliveryStateMachine(guardFactory, actionFactory, false);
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
	}
}

/*
 * Runs a CommitTransition command. Each transaction it carries is executed through the
 * transactional system. The target state is set on the state machine directly only while the
 * system is restoring.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.DeliveryStateMachine;

public class CommitTransitionExecutor
		implements Task2
{
	public CommitTransitionExecutor(
			DeliveryStateMachine stateMachine,
			TransactionalSystem transactionalSystem)
	{
		this.stateMachine = stateMachine;
		this.transactionalSystem = transactionalSystem;
	}

	@Override
	public Object execute(Transaction transaction)
	{
		CommitTransition command = (CommitTransition)transaction;

		// Nested transactions run one at a time, in the order getTransactions yields them, and all
		// of them run before any state change.
		for (Transaction commit : command.getTransactions())
		{
			transactionalSystem.execute(commit);
		}

		// the state transition is applied here only while restoring
		if (transactionalSystem.isRestoring())
		{
			stateMachine.setState(command.getTargetStateName());
		}
		return null;
	}

	private final DeliveryStateMachine stateMachine;

	private final TransactionalSystem transactionalSystem;
}

package vue.exam.driver.persistence;

import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Enables timing on the sequencer's current entry.
 */
public class EnableTimingTransaction implements pearson.transaction.Task2
{
	/**
	 * Executor that starts timing on the current entry using the transactional system's clock.
	 */
	public EnableTimingTransaction(
		Sequencer sequencer,
		TransactionalSystem transactionalSystem)
	{
		this.sequencer = sequencer;
		this.transactionalSystem = transactionalSystem;
	}

	@Override
	public Object execute(pearson.transaction.Transaction action)
	{
		// The clock of the transactional system supplies the start time, so restore reuses
		// recorded time.
		sequencer.getCurrentEntry().enableTiming(transactionalSystem.getClock().time());

		return null;
	}

	private final Sequencer sequencer;

	private final TransactionalSystem transactionalSystem;
}

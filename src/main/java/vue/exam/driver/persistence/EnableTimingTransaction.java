package vue.exam.driver.persistence;

import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.sequencing.JournalEntry;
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
		// Does nothing when timing is already on, like the DisableTiming task when it is off: the
		// state machine's thread and the Swing thread (canProcess) each check the timing before they
		// commit, and only this check, made under the transactional system's lock, is sure. The clock
		// of the transactional system supplies the start time, so restore reuses recorded time.
		final JournalEntry currentEntry = sequencer.getCurrentEntry();
		if (!currentEntry.isTimingEnabled())
		{
			currentEntry.enableTiming(transactionalSystem.getClock().time());
		}

		return null;
	}

	private final Sequencer sequencer;

	private final TransactionalSystem transactionalSystem;
}

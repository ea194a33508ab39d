/*
 * Applies a StoreItemState transaction by copying its two viewed-completely flags onto the
 * sequencer's current entry.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

public class StoreItemStateTransaction
		implements pearson.transaction.Task2
{
	public StoreItemStateTransaction(Sequencer sequencer)
	{
		this.sequencer = sequencer;
	}

	@Override
	public Object execute(Transaction action)
	{
		// Both casts assume the transaction is a StoreItemState and the current entry is a
		// SequenceItem. Either mismatch throws ClassCastException before any flag is set.
		StoreItemState currentEvent = (StoreItemState)action;

		SequenceItem currentEntry = (SequenceItem) sequencer.getCurrentEntry();

		currentEntry.setItemRootViewedCompletely(
				currentEvent.isItemViewedCompletely());

		currentEntry.setItemExhibitsViewedCompletely(
				currentEvent.isExhibitsViewedCompletely());
		return null;
	}

	private final Sequencer sequencer;
}

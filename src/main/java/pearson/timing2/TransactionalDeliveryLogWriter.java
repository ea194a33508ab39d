package pearson.timing2;

import com.dorlera.exam.delivery.log.DeliveryLogHeader;
import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.item.ItemEnterRecord;
import com.dorlera.exam.delivery.log.records.lifecycle.ShutdownRecord;

import java.util.HashSet;
import java.util.Set;

import pearson.delivery.ExamInfo;
import pearson.delivery3.DeliveryLogWriter;
import pearson.transaction.TransactionalSystem;

import vue.exam.driver.persistence.RecordToDeliveryLogTransaction;

/**
 * Delivery log writer that commits each record through a transaction and counts distinct entered
 * items for the shutdown record.
 */
public class TransactionalDeliveryLogWriter extends DeliveryLogWriter
{
	//
	// Variables ===========================================================================
	//

	/**
	 * The {@link TransactionalSystem} responsible for committing the log record
	 * transactions.
	 */
	private final TransactionalSystem transactor;

	/**
	 * IDs of the items that have been entered.
	 */
	private final Set<String> enteredItemIds;

	//
	// Initializers ========================================================================
	//

	public TransactionalDeliveryLogWriter(ExamInfo examInfo, TransactionalSystem transactor)
	{
		// examInfo must not be null. The header takes its name and GUID once, at construction.
		super(new DeliveryLogHeader(examInfo.getName(), examInfo.getGUID()));

		// Checked only when assertions are enabled. Otherwise a null transactor fails at the first
		// commit.
		assert transactor != null;
		this.transactor = transactor;
		// A set, so an item entered several times is counted once.
		this.enteredItemIds = new HashSet<>();
	}

	//
	// Methods =============================================================================
	//

	public void recordToLog(final DeliveryLogRecord record)
	{
		// Each record goes through the transactor rather than being written directly, so logging
		// follows its commit rules.
		transactor.commit(new RecordToDeliveryLogTransaction(record));
	}

	/**
	 * Convenience method for recording the given <code>ITEM_ENTER</code> entry to the
	 * delivery log record and adding the associated item identifier to
	 * <code>enteredItemIds</code>.
	 * 
	 * @param record
	 *            the log record
	 */
	public void recordItemEnterToLog(ItemEnterRecord record)
	{
		// The ident is added before the commit, so it stays counted even if the commit throws.
		enteredItemIds.add(record.getIdent());
		// The set is never cleared, so the count covers every item entered over this writer's
		// lifetime.
		recordToLog(record);
	}

	/**
	 * Convenience method for recording the given <code>SHUTDOWN</code> event to the log
	 * and setting the item count and maxed flag.
	 * 
	 * @param record
	 *            the log record
	 * @param mainItemCount
	 *            the number of main items
	 * @param navigablesCount
	 *            the number of navigable items
	 */
	public void recordShutdownToLog(ShutdownRecord record, int mainItemCount,
			int navigablesCount)
	{
		// Counts distinct idents; for example 40 main and 5 navigable items with 45 entered sets
		// maxItem, 44 does not.
		final int itemCount = enteredItemIds.size();

		// write the item count and max item flag to the shutdown record and then record
		// it to the log
		record.setItemCount(itemCount);
		// The test is equality, not at least. With 40 main and 5 navigable items, 46 distinct
		// idents also leave maxItem false.
		record.setMaxItem(itemCount == mainItemCount + navigablesCount);
		// Both fields are set before the commit, so the committed record carries them.
		recordToLog(record);
	}
}

package vue.exam.driver.persistence;

import pearson.timing2.DeliveryLog2;
import pearson.transaction.Task2;

/**
 * Passes the carried record to the delivery log.
 */
public class RecordToDeliveryLogExecutor
		implements Task2<RecordToDeliveryLogTransaction>
{
	public RecordToDeliveryLogExecutor(DeliveryLog2 deliveryLog)
	{
		this.deliveryLog = deliveryLog;
	}

	@Override
	public Object execute(RecordToDeliveryLogTransaction action)
	{
		deliveryLog.record(action.deliveryLogRecord);

		// Returns 0L as its result.
		return(0L);
	}

	private DeliveryLog2 deliveryLog;
}

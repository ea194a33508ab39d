/*
 * Writes the delivery log record carried by a RecordToDeliveryLogTransaction to the transactional
 * delivery log writer. It then returns the boxed long 0.
 */
package vue.exam.driver.persistence;

import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.transaction.Task2;

public class RecordToDeliveryLogExecutor
		implements Task2<RecordToDeliveryLogTransaction>
{
	public RecordToDeliveryLogExecutor(TransactionalDeliveryLogWriter deliveryLog)
	{
		this.deliveryLog = deliveryLog;
	}

	@Override
	public Object execute(RecordToDeliveryLogTransaction action)
	{
		deliveryLog.record(action.deliveryLogRecord);

		return(0L);
	}

	private TransactionalDeliveryLogWriter deliveryLog;
}

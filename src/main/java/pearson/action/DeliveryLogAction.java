/*
 * Forwards delivery log records to a transactional log writer. execute asks the event for a new
 * record and passes it on only when one is produced. configure rejects any parameters.
 */
package pearson.action;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.util.Validator;

import pearson.timing2.TransactionalDeliveryLogWriter;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

public class DeliveryLogAction implements Action
{
    private final TransactionalDeliveryLogWriter deliveryLogger;

    public DeliveryLogAction(final TransactionalDeliveryLogWriter deliveryLogger) 
    {
      super();
      this.deliveryLogger = deliveryLogger;
    }
    
    @Override
    public void configure(final Object... params)
    {
      Validator.requireNonNull("params", params);

      // An empty array is the only accepted configuration; even a single argument raises
      // IllegalArgumentException.
      if (params.length != 0)
      {
        throw new IllegalArgumentException("No parameters allowed, found: " + params.length);
      }
    }

    @Override
    public long execute(final StateEvent event)
    {
      Validator.requireNonNull("event", event);

      final DeliveryLogRecord record = event.newRecord();

      // Events that produce no record are skipped silently, and execute still returns 0.
      if (record != null)
      {
        deliveryLogger.recordToLog(record);
      }

      return 0;
    }
}

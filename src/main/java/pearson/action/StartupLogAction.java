/*
 * Writes a StartupRecord to the delivery log writer when the action fires. configure accepts only
 * an empty parameter array. execute requires a non-null event and builds the record even without a
 * writer, skipping only the write.
 */
package pearson.action;

import com.dorlera.exam.delivery.log.records.lifecycle.StartupRecord;
import com.dorlera.util.Validator;

import pearson.timing2.TransactionalDeliveryLogWriter;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

public class StartupLogAction implements Action {

    private final TransactionalDeliveryLogWriter logSink;

    public StartupLogAction(TransactionalDeliveryLogWriter logSink) {
        this.logSink = logSink;
    }

    @Override
    public void configure(Object... params) {
        Validator.requireNonNull("params", params);
        if (params.length != 0) {
            // Any parameter is an error here; for example, one parameter reports "found: 1".
            throw new IllegalArgumentException("No parameters allowed, found: " + params.length);
        }
    }

    @Override
    public long execute(StateEvent event) {
        Validator.requireNonNull("event", event);
        StartupRecord record = new StartupRecord();
        if (logSink != null) {
            logSink.recordToLog(record);
        }
        return 0;
    }

}

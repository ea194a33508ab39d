/*
 * State event named NavigateNext; newRecord returns a new NextRecord on each call so the move can
 * be written to the delivery log.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.button.NextRecord;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public class NavigateNextEvent extends StateEvent {

    public static final String eventName = "NavigateNext";
    private static final long serialVersionUID = -8293702765225657734L;

    public NavigateNextEvent() {
        super(eventName);
    }

    @Override
    public DeliveryLogRecord newRecord() {
        return new NextRecord();
    }

}

/*
 * State event named NavigatePrevious; newRecord returns a new PreviousRecord on each call so the
 * move can be written to the delivery log.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.button.PreviousRecord;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public class NavigatePreviousEvent extends StateEvent {

    public static final String eventName = "NavigatePrevious";
    private static final long serialVersionUID = 6680818599457314070L;

    public NavigatePreviousEvent() {
        super(eventName);
    }

    @Override
    public DeliveryLogRecord newRecord() {
        return new PreviousRecord();
    }

}

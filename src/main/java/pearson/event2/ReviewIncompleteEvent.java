/*
 * State event named ReviewIncomplete; newRecord returns a new ReviewIncompleteRecord on each call
 * so the request can be written to the delivery log.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.button.ReviewIncompleteRecord;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public class ReviewIncompleteEvent extends StateEvent {

    public static final String EVENT_NAME = "ReviewIncomplete";
    private static final long serialVersionUID = -3020604112120684864L;

    public ReviewIncompleteEvent() {
        super(EVENT_NAME);
    }

    @Override
    public DeliveryLogRecord newRecord() {
        return new ReviewIncompleteRecord();
    }

}

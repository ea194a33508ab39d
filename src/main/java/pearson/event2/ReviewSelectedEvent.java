/*
 * State event named ReviewSelected; its log record type is ReviewFlaggedRecord rather than one
 * named after the event, and a new one is made per call.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.button.ReviewFlaggedRecord;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class ReviewSelectedEvent extends StateEvent {

    public static final String EVENT_NAME = "ReviewSelected";
    private static final long serialVersionUID = -4526134553765242549L;

    public ReviewSelectedEvent() {
        super(EVENT_NAME);
    }

    @Override
    public final DeliveryLogRecord newRecord() {
        return new ReviewFlaggedRecord();
    }

}

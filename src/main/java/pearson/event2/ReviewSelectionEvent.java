/*
 * State event named ReviewSelection; newRecord returns a new ReviewSelectionRecord on each call so
 * the request can be written to the delivery log.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.review.ReviewSelectionRecord;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public class ReviewSelectionEvent extends StateEvent {

    public static final String EVENT_NAME = "ReviewSelection";
    private static final long serialVersionUID = 497672600998079008L;

    public ReviewSelectionEvent() {
        super(EVENT_NAME);
    }

    @Override
    public DeliveryLogRecord newRecord() {
        return new ReviewSelectionRecord();
    }

}

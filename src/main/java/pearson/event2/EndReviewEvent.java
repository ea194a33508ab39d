/*
 * State event named EndReview that marks the end of review; newRecord supplies a fresh
 * ReviewEndRecord on each call for the delivery log.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.review.ReviewEndRecord;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class EndReviewEvent extends StateEvent {

    public static final String EVENT_NAME = "EndReview";
    private static final long serialVersionUID = -5807860790296917695L;

    public EndReviewEvent() {
        super(EVENT_NAME);
    }

    @Override
    public final DeliveryLogRecord newRecord() {
        return new ReviewEndRecord();
    }
}

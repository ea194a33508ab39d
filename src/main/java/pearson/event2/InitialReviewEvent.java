/*
 * State event named InitialReview; it has no payload and no log record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class InitialReviewEvent extends StateEvent {

    public static final String EVENT_NAME = "InitialReview";

    public InitialReviewEvent() {
        super(EVENT_NAME);
    }
    
}

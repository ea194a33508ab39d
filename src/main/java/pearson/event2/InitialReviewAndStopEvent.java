/*
 * Declares the payload-free state event named InitialReviewAndStop; its name string drops the
 * class's "Event" suffix.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public final class InitialReviewAndStopEvent 
extends StateEvent {

    public static final String EVENT_NAME = "InitialReviewAndStop";
    
    public InitialReviewAndStopEvent() {
        super(EVENT_NAME);
    }
}

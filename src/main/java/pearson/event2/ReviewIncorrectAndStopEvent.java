/*
 * Declares the payload-free state event named ReviewIncorrectAndStop; its name string drops the
 * class's "Event" suffix.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public final class ReviewIncorrectAndStopEvent 
extends StateEvent {
    
    public static final String EVENT_NAME = "ReviewIncorrectAndStop";
    
    public ReviewIncorrectAndStopEvent() {
        super(EVENT_NAME);
    }
}

/*
 * Declares the payload-free state event named ReviewIncompleteAndStop; its name string drops the
 * class's "Event" suffix.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class ReviewIncompleteAndStopEvent
extends StateEvent {
    
    public static final String EVENT_NAME = "ReviewIncompleteAndStop";
    
    public ReviewIncompleteAndStopEvent() {
        super(EVENT_NAME);
    }
    
}

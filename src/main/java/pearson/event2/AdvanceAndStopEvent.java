/*
 * Declares the payload-free state event named AdvanceAndStop; its name string drops the class's
 * "Event" suffix.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public final class AdvanceAndStopEvent 
extends StateEvent {
    
    public static final String EVENT_NAME = "AdvanceAndStop";
    
    public AdvanceAndStopEvent() {
        super(EVENT_NAME);
    }
}

/*
 * Declares the payload-free state event named Solution, which passes only its name to StateEvent.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class SolutionEvent
extends StateEvent {
    
    public static final String eventName = "Solution";
    
    public SolutionEvent() {
        super(eventName);
    }
}

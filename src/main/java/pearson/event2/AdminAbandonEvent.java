/*
 * Declares the payload-free state event named AdminAbandonEvent, whose name is handed to
 * StateEvent.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class AdminAbandonEvent
extends StateEvent {
    
    public static final String EVENT_NAME = "AdminAbandonEvent";

    public AdminAbandonEvent() {
        super(EVENT_NAME);
    }
}

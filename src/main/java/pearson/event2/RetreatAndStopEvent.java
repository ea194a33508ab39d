/*
 * State event named RetreatAndStop, carrying only its name and no record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public final class RetreatAndStopEvent extends StateEvent {

    public static final String EVENT_NAME = "RetreatAndStop";

    public RetreatAndStopEvent() {
        super(EVENT_NAME);
    }
    
}

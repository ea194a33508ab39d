/*
 * State event named ReviewSelectionAndStop; it carries only its name and no record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class ReviewSelectionAndStopEvent extends StateEvent {

    public static final String EVENT_NAME = "ReviewSelectionAndStop";

    public ReviewSelectionAndStopEvent() {
        super(EVENT_NAME);
    }

}

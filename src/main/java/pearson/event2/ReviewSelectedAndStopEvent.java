/*
 * State event named ReviewSelectedAndStop; it carries only its name and no record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public final class ReviewSelectedAndStopEvent extends StateEvent {

    public static final String EVENT_NAME = "ReviewSelectedAndStop";

    public ReviewSelectedAndStopEvent() {
        super(EVENT_NAME);
    }

}

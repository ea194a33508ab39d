/*
 * State event named ReviewScreen, carrying only its name.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class ReviewScreenEvent extends StateEvent {

    public static final String eventName = "ReviewScreen";

    public ReviewScreenEvent() {
        super(eventName);
    }

}

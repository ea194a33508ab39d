/*
 * State event named Start, carrying only its name.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class StartEvent extends StateEvent {

    public static final String EVENT_NAME = "Start";

    public StartEvent() {
        super(EVENT_NAME);
    }
}

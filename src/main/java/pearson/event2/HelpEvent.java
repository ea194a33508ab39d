/*
 * State event named Help, carrying only its name.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class HelpEvent extends StateEvent {

    public static final String eventName = "Help";

    public HelpEvent() {
        super(eventName);
    }
}

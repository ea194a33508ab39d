/*
 * State event named DisplayWindowManager, with no data of its own and no log record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class DisplayWindowManagerEvent extends StateEvent {

    public static final String eventName = "DisplayWindowManager";

    public DisplayWindowManagerEvent() {
        super(eventName);
    }
}

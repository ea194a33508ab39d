/*
 * State event named Return, carrying only its name and no record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class ReturnEvent extends StateEvent {

    public static final String EVENT_NAME = "Return";

    public ReturnEvent() {
        super(EVENT_NAME);
    }

}

/*
 * State event named Retreat, carrying only its name and no record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class RetreatEvent extends StateEvent {

    public static final String EVENT_NAME = "Retreat";

    public RetreatEvent() {
        super(EVENT_NAME);
    }

}

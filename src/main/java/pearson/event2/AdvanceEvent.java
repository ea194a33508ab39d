/*
 * State event named Advance, carrying nothing beyond its name and supplying no log record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class AdvanceEvent extends StateEvent {

    public static final String EVENT_NAME = "Advance";

    public AdvanceEvent() {
        super(EVENT_NAME);
    }
}

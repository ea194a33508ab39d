/*
 * State event named ProcessDurationEvents; it carries only its name and supplies no log record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class ProcessDurationEventsEvent extends StateEvent {

    public static final String EVENT_NAME = "ProcessDurationEvents";

    public ProcessDurationEventsEvent() {
        super(EVENT_NAME);
    }

}

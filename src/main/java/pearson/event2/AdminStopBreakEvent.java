/*
 * State event named AdminStopBreak; AuditAction declines to audit events with this name.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class AdminStopBreakEvent extends StateEvent {

    public static final String EVENT_NAME = "AdminStopBreak";

    public AdminStopBreakEvent() {
        super(EVENT_NAME);
    }

}

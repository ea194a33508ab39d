/*
 * State event named EndAssessment; it carries only its name and no record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class EndAssessmentEvent extends StateEvent {

    public static final String EVENT_NAME = "EndAssessment";

    public EndAssessmentEvent() {
        super(EVENT_NAME);
    }
}

/*
 * State event named ReviewIncorrect; it carries only its name and supplies no log record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class ReviewIncorrectEvent extends StateEvent {

    public static final String EVENT_NAME = "ReviewIncorrect";

    public ReviewIncorrectEvent() {
        super(EVENT_NAME);
    }
}

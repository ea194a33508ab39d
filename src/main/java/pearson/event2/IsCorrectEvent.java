/*
 * State event named IsCorrect, carrying only its name.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class IsCorrectEvent extends StateEvent {

    public static final String eventName = "IsCorrect";

    public IsCorrectEvent() {
        super(eventName);
    }
}

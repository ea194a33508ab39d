/*
 * Gives access to the event that caused this one, as EndBreakEvent does.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public interface OriginalEventProvider {
    public StateEvent getOriginalEvent();
}

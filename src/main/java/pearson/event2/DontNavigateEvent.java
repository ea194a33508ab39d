/*
 * Declares the state event named DontNavigate, which can carry an optional information message.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class DontNavigateEvent
extends StateEvent {
    
    public static final String eventName = "DontNavigate";

    /**
     * Stays null when the no-argument constructor is used, so callers of the getter must allow for
     * null.
     */
    private String informationMessage;
    
    public DontNavigateEvent() {
        super(eventName);
    }
    
    public DontNavigateEvent(final String informationMessage) {
        super(eventName);
        this.informationMessage = informationMessage;
    }
    
    public String getInformationMessage() {
        return informationMessage;
    }
}

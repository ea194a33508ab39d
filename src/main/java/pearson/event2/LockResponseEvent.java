/*
 * Event named LockResponse that carries a response reference ident for its handler; the ident is
 * stored without any check, so it may be null or empty.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public class LockResponseEvent extends StateEvent {

    public static final String EVENT_NAME = "LockResponse";
    private static final long serialVersionUID = 2488230639563511436L;

    private final String responseReferenceIdent;


    public LockResponseEvent(String responseReferenceIdent) {
        super(EVENT_NAME);
        this.responseReferenceIdent = responseReferenceIdent;
    }

    public String getResponseReferenceIdent() {
        return responseReferenceIdent;
    }
}

/*
 * Declares the payload-free state event named ScratchPad; its name is held in a lower-case
 * constant.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public final class ScratchPadEvent
extends StateEvent {
    
    public static final String eventName = "ScratchPad";
    
    public ScratchPadEvent() {
        super(eventName);
    }
    
}

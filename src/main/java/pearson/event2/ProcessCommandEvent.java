/*
 * State event named ProcessCommand, with no payload and no log record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class ProcessCommandEvent extends StateEvent {

    public static final String eventName = "ProcessCommand";

    public ProcessCommandEvent() {
        super(eventName);
    }
    
   
}

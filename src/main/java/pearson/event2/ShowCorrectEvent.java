/*
 * Declares the payload-free state event named ShowCorrect, which passes only its name to
 * StateEvent.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class ShowCorrectEvent 
extends StateEvent 
{

    public static final String eventName = "ShowCorrect";
    
    public ShowCorrectEvent() {
        super(eventName);
    }
}

/*
 * Declares the payload-free state event named SymbolPicker, which passes only its name to
 * StateEvent and fixes its own serialVersionUID.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class SymbolPickerEvent 
extends StateEvent 
{

    public static final String eventName = "SymbolPicker";
    
    private static final long serialVersionUID = -3851571684232246093L;

    public SymbolPickerEvent() {
        super(eventName);
    }
}

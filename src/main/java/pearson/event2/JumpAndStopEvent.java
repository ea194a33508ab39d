/*
 * Jump-and-stop event whose entry index must be non-negative; unlike DefaultJumpEvent it has no
 * unset form.
 */
package pearson.event2;

import com.dorlera.util.Validator;

@SuppressWarnings("serial")
public final class JumpAndStopEvent extends EntryIndexEvent {

    public static final String EVENT_NAME = "JumpAndStop";

    public JumpAndStopEvent(final int entryIndex) {
        super(EVENT_NAME, entryIndex);
        Validator.requireNonNegative("entryIndex", entryIndex);        
    }
   
}

package pearson.event2;

import com.dorlera.util.Validator;

/**
 * Jump event whose entry index may be left unset, unlike JumpAndStopEvent.
 */
@SuppressWarnings("serial")
public final class DefaultJumpEvent extends EntryIndexEvent {

    /**
     * Creates the event without an entry index; -1 marks the index as unset.
     */
    public DefaultJumpEvent() {
        super(EVENT_NAME, -1);
    }

    /**
     * Creates the event for the given non-negative entry index.
     */
    public DefaultJumpEvent(final int entryIndex) {
        super(EVENT_NAME, entryIndex);
        // Runs after the super call, so negative values are still rejected.
        Validator.requireNonNegative("entryIndex", entryIndex);
    }

    public static final String EVENT_NAME = "DefaultJump";

}

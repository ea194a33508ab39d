package pearson.counter;

import javax.swing.event.DocumentEvent;

/**
 * Type of changes supported
 */
public enum ChangeType {

    /** Change event */
    CHANGE,

    /** Insert event */
    INSERT,

    /** Remove event */
    REMOVE;

    /**
     * Static helper to convert event types
     *
     * @param  type EventType
     * @return flag ChangeType
     */
    public static ChangeType fromEventType(final DocumentEvent.EventType type) {
        // Any other value, null included, returns null, so callers must handle null.
        if (DocumentEvent.EventType.CHANGE.equals(type)) {
            return CHANGE;
        } else if (DocumentEvent.EventType.INSERT.equals(type)) {
            return INSERT;
        } else if (DocumentEvent.EventType.REMOVE.equals(type)) {
            return REMOVE;
        }
        return null;
    }
}

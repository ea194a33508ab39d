/*
 * Immutable pair of an event's source object and the UpdateSource context it belongs to, both
 * fixed when the event is constructed.
 */
package pearson.exam.ui;

public class ContextualEvent {

    private final UpdateSource context;
    private final Object source;

    public ContextualEvent(Object src, UpdateSource context) {

        this.source = src;
        this.context = context;
    }

    public Object getSource() {
        return source;
    }

    public UpdateSource getContext() {
        return context;
    }
}

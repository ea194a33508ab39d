package pearson.exam.ui;

/**
 * Couples an event source with its context; both may be null.
 */
public class ContextualEvent {

    private final EventContext context;
    private final Object source;

    public ContextualEvent(Object src, EventContext context) {

        this.source = src;
        this.context = context;
    }

    public Object getSource() {
        return source;
    }

    public EventContext getContext() {
        return context;
    }
}

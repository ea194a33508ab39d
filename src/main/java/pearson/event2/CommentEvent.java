/*
 * State event named Comment; it carries only its name and supplies no log record.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class CommentEvent extends StateEvent {

    public static final String eventName = "Comment";

    public CommentEvent() {
        super(eventName);
    }
}

package pearson.messages;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher {

    private List<MessageHandler> handlers;

    public MessageDispatcher() {
        handlers = new ArrayList<MessageHandler>();
    }

    public void addHandler(final MessageHandler messageHandler) {
        if (messageHandler == null) {
            throw new NullPointerException("Null: handler");
        }
        handlers.add(messageHandler);
    }

    public void log(final Priority priority, final String text) {
        if (priority == null) {
            throw new NullPointerException("Null: priority");
        }
        if (text == null) {
            throw new NullPointerException("Null: text");
        }
        if (text.isEmpty()) {
            throw new IllegalArgumentException("Empty: text");
        }
        dispatch(new BaseMessage(priority, text));
    }

    /**
     * Each handler receives every message in the order handlers were added. Any cast failure or
     * handler exception stops delivery to the remaining handlers.
     */
    private void dispatch(final Message message) {
        for (final MessageHandler handler : handlers) {
            // This depends on every PARSE-typed message being a ParseMessage instance, otherwise
            // the cast throws ClassCastException.
            if (MessageType.PARSE.equals(message.getType()))
            {
                handler.handle((ParseMessage)message);
            }
            else
            {
                handler.handle(message);
            }
        }
        // A FATAL message with no handlers is turned into an exception so it is not lost silently.
        // With at least one handler, it is only delivered.
        if (handlers.isEmpty() && Priority.FATAL.equals(message.getPriority())) {
            throw new RuntimeException(message.getText());
        }
    }

    /**
     * Unlike log, this does not null-check; a null message fails in dispatch.
     */
    public void publish(final Message message) {
        dispatch(message);
    }

    /**
     * Removes a single occurrence of the given handler from the dispatcher's
     * list of handlers if it can be found. Does nothing if no such handler can
     * be found.
     * 
     * @param messageHandler
     *            The handler to remove.
     * 
     * @return True if and only if the handler was found and removed, false
     *         otherwise.
     */
    public boolean removeHandler(final MessageHandler messageHandler) {
        if (messageHandler == null) {
            throw new NullPointerException("Null: messageHandler");
        }
        return handlers.remove(messageHandler);
    }
}

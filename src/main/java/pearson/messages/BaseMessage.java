/*
 * Holds a required, non-empty text and a priority for a message with no more specific type.
 * Ordering compares priority values only, so messages with different text can compare as equal.
 */
package pearson.messages;

public class BaseMessage implements Message {

    private final Priority priority;

    private final String text;

    public BaseMessage(final Priority priority, final String text) {
        if (priority == null) {
            throw new NullPointerException("Null: priority");
        }
        if (text == null) {
            throw new NullPointerException("Null: text");
        }
        if (text.isEmpty()) {
            throw new IllegalArgumentException("Empty: text");
        }
        this.priority = priority;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * Any Message is accepted. WARNING (200) against ERROR (300) gives a negative result, and an
     * argument that is not a Message throws.
     */
    public int compareTo(final Object object) {
        if (object instanceof Message == false) {
            throw new IllegalArgumentException("Expected a Message");
        } else {
            return getPriority().getValue().compareTo(((Message)object).getPriority().getValue());
        }
    }

    @Override
    public MessageType getType() {
        return MessageType.ANONYMOUS;
    }
}

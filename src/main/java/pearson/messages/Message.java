package pearson.messages;

/**
 * Defines the generic interface representing all messages.
 */
public interface Message extends Comparable {

    /**
     * Returns the type of message. Useful for filtering.
     */
    MessageType getType();

    /**
     * Returns the text to be displayed to the user.
     */
    String getText();

    /**
     * Used for ordering in compareTo and by handlers for filtering.
     */
    Priority getPriority();
}

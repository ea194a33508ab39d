package pearson.messages;

/**
 * Defines the interface to a collection of methods used to handle the reporting
 * and its progress.
 */
public interface MessageHandler {

    /**
     * Handles an arbitrary message as defined by a subclass.
     */
    void handle(final Message message);
    
    /**
     * This overload is picked at compile time. MessageDispatcher casts PARSE-type messages to
     * ParseMessage to reach it.
     */
    void handle(final ParseMessage message);
}

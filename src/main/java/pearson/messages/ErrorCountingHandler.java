/*
 * Counts parse messages at ERROR or FATAL priority and logs each one with its line and column. It
 * keeps every parse message it receives, in arrival order, while other messages are dropped. The
 * count and the list only grow, and getMessages returns the live list.
 */
package pearson.messages;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public final class ErrorCountingHandler implements MessageHandler {

    private static final Logger LOG = Logger.getLogger(ErrorCountingHandler.class);
    
    private int errorCount;

    private final List<ParseMessage> messages = new ArrayList<ParseMessage>();

    /**
     * {@inheritDoc}
     * 
     * @param message {@inheritDoc}.
     */
    @Override
    public final void handle(final Message message) {
        
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public final void handle(final ParseMessage message) {
        if (message == null) {
            throw new NullPointerException("Null: parseMessage");
        }
        
        final Priority priority = message.getPriority();
        // Messages at WARNING and lower are stored but are neither counted nor logged.
        if (Priority.ERROR.equals(priority) || Priority.FATAL.equals(priority)) {
            errorCount++;
            LOG.error(String.format("line: %d, col: %d, message: %n\t%s%n", message.getLine(), message.getColumn(), message.getText()));
        }
        
        messages.add(message);
    }
    
    public final int getErrorCount() {
        return errorCount;
    }

    public final List<ParseMessage> getMessages() {
        return messages;
    }
}

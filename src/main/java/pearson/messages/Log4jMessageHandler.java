/*
 * Forwards each message to a Log4j logger at the level tied to its priority, adding line and
 * column for parse messages.
 */
package pearson.messages;

import org.apache.log4j.Logger;

public final class Log4jMessageHandler implements MessageHandler {

    private final Logger logger = Logger.getLogger(Log4jMessageHandler.class); 
    
    /**
     * {@inheritDoc}
     * 
     * @param message {@inheritDoc}.
     */
    @Override
    public final void handle(final Message message) {
        // The priority's Log4j level decides whether the logger's configuration lets the text
        // through.
        logger.log(message.getPriority().getLog4jLevel(), message.getText());
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public final void handle(final ParseMessage message) {
        logger.log(message.getPriority().getLog4jLevel(), String.format(" [line: %d, column: %d]: %s", message.getLine(), message.getColumn(), message.getText()));
    }
}

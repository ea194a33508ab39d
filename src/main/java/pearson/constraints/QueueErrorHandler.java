/*
 * Forwards SAX warnings, errors and fatal errors to a MessageDispatcher, wrapping each exception
 * in a ParseMessage tagged with the matching priority. None of the callbacks rethrows.
 */
package pearson.constraints;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

import pearson.messages.MessageDispatcher;
import pearson.messages.ParseMessage;
import pearson.messages.Priority;

/**
 * A class that dispatches parser exceptions to a queue.
 *
 */
public class QueueErrorHandler implements ErrorHandler {
    private final MessageDispatcher queue;

    public QueueErrorHandler(MessageDispatcher queue) {
        // The queue is checked once here, so the callbacks need no null check.
        if (queue == null) {
            throw new IllegalArgumentException("Null: queue");
        } else {
            this.queue = queue;
        }
    }

    @Override
    public void warning(SAXParseException exception) {
        ParseMessage msg = new ParseMessage(Priority.WARNING, exception);
        queue.publish(msg);
    }

    @Override
    public void error(SAXParseException exception) {
        ParseMessage msg = new ParseMessage(Priority.ERROR, exception);
        queue.publish(msg);
    }

    @Override
    public void fatalError(SAXParseException exception) {
        ParseMessage msg = new ParseMessage(Priority.FATAL, exception);
        queue.publish(msg);
    }
}

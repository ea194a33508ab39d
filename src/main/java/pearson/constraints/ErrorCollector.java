/*
 * Collects SAX parse problems as ParseMessage records instead of failing. Each ErrorHandler
 * callback turns the exception into a message with the matching priority, its localized
 * description, line and column, and appends it to one shared list that getMessages exposes.
 */
package pearson.constraints;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

import pearson.messages.ParseMessage;
import pearson.messages.Priority;

public class ErrorCollector implements ErrorHandler {

    /** Logger instance */
    private static final Logger LOG =
        Logger.getLogger(ErrorCollector.class);

    /**
     * The messages collected.
     */
    private List<ParseMessage> messages =
        new ArrayList<ParseMessage>();

    @Override
    public void warning(SAXParseException exception) {
        Priority priority = Priority.WARNING;
        String desc = exception.getLocalizedMessage();
        // Line and column come from the exception and may be -1 when the parser knows no position.
        int line = exception.getLineNumber();
        int column = exception.getColumnNumber();
        ParseMessage message =
            new ParseMessage(priority, desc, line, column);
        messages.add(message);
    }

    @Override
    public void error(SAXParseException exception) {
        Priority priority = Priority.ERROR;
        String desc = exception.getLocalizedMessage();
        int line = exception.getLineNumber();
        int column = exception.getColumnNumber();
        ParseMessage message =
            new ParseMessage(priority, desc, line, column);
        messages.add(message);
    }

    /**
     * The message is only recorded and the method returns without rethrowing, so stopping is left
     * to the parser.
     */
    @Override
    public void fatalError(SAXParseException exception) {
        Priority priority = Priority.FATAL;
        String desc = exception.getLocalizedMessage();
        int line = exception.getLineNumber();
        int column = exception.getColumnNumber();
        ParseMessage message =
            new ParseMessage(priority, desc, line, column);
        messages.add(message);
    }

    /**
     * Returns the live list, not a copy, so messages from later callbacks appear in it.
     */
    public List<ParseMessage> getMessages() {
        return messages;
    }
}

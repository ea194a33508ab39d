package pearson.messages;

import org.xml.sax.SAXParseException;

/**
 *
 * Represents a message generated while parsing a document, e.g if an
 * invalid attribute is encountered. Note that the line and column numbers
 * are used to indicate where in the source document the message occurred.
 *
 */
public final class ParseMessage extends BaseMessage {
    
    private final int line;
    
    private final int column;
    
    public ParseMessage(final Priority priority, final String message, final int line, final int column) {
        // The superclass has already rejected a null or empty message, so the check below is never
        // reached.
        super(priority, message);
        
        if (message == null) {
            throw new NullPointerException("Null: text");
        }
        
        this.line = line;
        this.column = column;
    }
    
    /**
     * The SAX line and column may be -1 when the parser does not know them.
     */
    public ParseMessage(final Priority priority, final SAXParseException exception) {
        super(priority, exception.getMessage());
        
        line = exception.getLineNumber();
        column = exception.getColumnNumber();
    }
    
    public final int getLine() {
        return line;
    }
    
    public final int getColumn() {
        return column;
    }
    
    @Override
    public final MessageType getType() {
        return MessageType.PARSE;
    }
}

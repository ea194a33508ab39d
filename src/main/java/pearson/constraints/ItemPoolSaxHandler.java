package pearson.constraints;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import pearson.messages.MessageDispatcher;
import pearson.messages.ParseMessage;
import pearson.messages.Priority;

/**
 *
 * A SAX handler which creates a completed ItemPool representing an XML file.
 *
 */
public class ItemPoolSaxHandler extends DefaultHandler {
    private final MessageDispatcher errors;
    private final ItemPoolBuilder pool;
    /**
     * The most recently started element receives text, even after nested elements have ended.
     */
    private ElementHandler currentElement;
    /**
     * Attributes of the last started element only; endElement passes these and not the closing
     * element's own attributes.
     */
    private Attributes attributes;
    /**
     * Text collected since the last element boundary.
     */
    private final StringBuilder text = new StringBuilder();

    /**
     * Creates a new instance of this handler which dispatches error messages
     * to the specified queue.
     *
     * @param errors A {@link MessageDispatcher}, not {@code null}
     */
    public ItemPoolSaxHandler(MessageDispatcher errors) {
        if (errors == null) {
            throw new IllegalArgumentException("Null: queue");
        } else {
            this.errors = errors;
            this.pool = new ItemPoolBuilder();
        }
    }

    /**
     * Returns the parsed item pool.
     *
     * @return the completed {@code ItemPool}
     */
    public ItemPool getPool() {
        return pool.build();
    }

    @Override
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes)
        throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        flushText();
        // The element name is mapped to its handler on every start and end event.
        ElementHandler next = ElementHandler.fromName(qName);
        currentElement = next;
        this.attributes = attributes;
        next.onStart(this.attributes, pool);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException {
        super.endElement(uri, localName, qName);
        flushText();
        ElementHandler next = ElementHandler.fromName(qName);
        next.onEnd(attributes, pool);
    }

    @Override
    public void characters(char[] array, int start, int length)
        throws SAXException {
        super.characters(array, start, length);
        // A text run may arrive split over several calls; chunks are joined and delivered
        // at the next element boundary.
        text.append(array, start, length);
    }

    private void flushText() {
        // Whitespace-only runs are ignored.
        String data = text.toString().trim();
        text.setLength(0);
        if (!data.isEmpty()) {
            // Called with a null element if text comes before any element has started.
            currentElement.onText(attributes, data, pool);
        }
    }

    @Override
    public void warning(SAXParseException exception) {
        // Problems are published and not thrown, so parsing continues.
        ParseMessage msg = new ParseMessage(Priority.WARNING, exception);
        errors.publish(msg);
    }

    @Override
    public void error(SAXParseException exception) {
        ParseMessage msg = new ParseMessage(Priority.ERROR, exception);
        errors.publish(msg);
    }

    @Override
    public void fatalError(SAXParseException exception) {
        ParseMessage msg = new ParseMessage(Priority.FATAL, exception);
        errors.publish(msg);
    }
}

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
        ElementHandler next = ElementHandler.fromName(qName);
        next.onEnd(attributes, pool);
    }

    @Override
    public void characters(char[] array, int start, int length)
        throws SAXException {
        super.characters(array, start, length);
        // Whitespace-only chunks are ignored; a text run may arrive split over several calls, each
        // trimmed on its own.
        String data = new String(array, start, length).trim();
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

package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;
import org.xml.sax.helpers.XMLReaderFactory;

import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayState;

/**
 * Represents a parsed response from an external item.
 */
final class FlashResponse {

    /**
     * Response attributes are flattened into one map across all elements, so a repeated attribute
     * name keeps only the last value.
     */
    private static final Category logger = Logger.getLogger(FlashResponse.class);

    private final Map<String, String> values;
    private final String tagName;
    private final String tagText;

    private String xml;

    /**
     * Construct a response object from an appropriate response tag, and the raw XML String.
     *
     * @param responseTag
     *            the VTSReply tag which was expected in response from flash
     * @param xml
     *            the raw XML response to parse
     */
    @SneakyThrows
    FlashResponse(final String responseTag, final String xml) {
        Validator.requireNonNull("tagName", (Object) responseTag);
        Validator.requireNonNull("xmlResult", (Object) xml);
        this.tagName = responseTag;
        this.xml = xml;

        final InputSource is = new InputSource(new StringReader(xml));
        final VTSReplyHandler handler = new VTSReplyHandler(responseTag);
        XMLReader reader;
        // XMLReaderFactory picks the platform's default SAX parser.
        reader = XMLReaderFactory.createXMLReader();
        reader.setContentHandler(handler);

        // The lexical handler is what delivers the CDATA and entity callbacks used to rebuild tag
        // text.
        reader.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
        // Validation uses the DTD that FlashBaseRequest prepends to the reply; the handler turns
        // every validation error into an exception.
        reader.setFeature("http://xml.org/sax/features/validation", true);
        // the response comes from the external item, so external entities are not resolved
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setErrorHandler(handler);
        reader.parse(is);

        // The map is wrapped read-only so callers cannot alter parsed values.
        values = Collections.unmodifiableMap(handler.attributes);
        tagText = handler.tagText;
    }

    /**
     * Returns the boolean value the flash item returned for {@code attributeName}; a blank value counts as
     * {@code false}.
     * <p/>
     * If the flash item returned a non-boolean value and that value is not blank, a RuntimeException is thrown.
     *
     * @param attributeName
     *            the name of the expected response attribute
     * @return {@code true} if the flash item returned true for {@code attributeName}
     */
    final boolean getBoolean(final String attributeName) {
        final String value = values.get(attributeName);

        // Comparison ignores case, so "TRUE" is accepted; null and blank values pass the check and
        // become false.
        if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value) && !StringUtils2.isBlank(value)) {
            final String message = MessageFormat.format("Flash returned {0} for {1} in {2}. A boolean value was expected.",
                    value,
                    attributeName,
                    tagName);
            throw new RuntimeException(message);
        }

        return Boolean.valueOf(value);
    }

    /**
     * Returns the {@link DisplayState} for the requested display mode
     *
     * @param attributeName
     *            the name of the expected response attribute
     * @return {@link DisplayState} corresponding to the display mode
     * @throws RuntimeException
     *             if a valid display mode wasn't returned for the specified attribute
     */
    final DisplayState getDisplayMode(final String attributeName) {
        final String value = values.get(attributeName);

        try {
            // Any failure, including a null value, is rethrown with the expected display modes
            // listed.
            return DisplayState.fromName(value);
        } catch (final Exception e) {
            throw new RuntimeException(MessageFormat.format("Flash returned {0} for {1} in {2}. One of {3} was expected.",
                    value,
                    attributeName,
                    tagName,
                    DisplayState.values()), e);
        }
    }

    /**
     * Get a float representing an attribute from the external item.
     *
     * @param attributeName
     *            the attribute from which to retrieve the numeric value
     * @return a Float representing the value returned from Flash
     */
    final float getFloat(final String attributeName) {
        final String value = values.get(attributeName);
        // Stays 0 when the value is blank or "undefined", since reportNumberError only logs for
        // those.
        float number = 0;

        try {
            // A missing attribute gives a null value, which Float.valueOf rejects with
            // NullPointerException rather than NumberFormatException, so it is not caught here.
            number = Float.valueOf(value);
        } catch (final NumberFormatException e) {
            reportNumberError(attributeName, value, e);
        }

        return number;
    }

    /**
     * Get an int representing an attribute from the external item.
     *
     * @param attributeName
     *            the attribute from which to retrieve the numeric value
     * @return an int representing the value returned from Flash
     */
    final int getInt(final String attributeName) {
        final String value = values.get(attributeName);
        // Stays 0 for blank or "undefined" values; a decimal such as "2.5" is not blank and
        // throws.
        int number = 0;

        try {
            // A missing attribute throws NullPointerException here, which the catch does not
            // cover.
            number = Integer.valueOf(value);
        } catch (final NumberFormatException e) {
            reportNumberError(attributeName, value, e);
        }

        return number;
    }

    /**
     * Returns the value returned for the attribute.
     *
     * @param attributeName
     *            the name of the expected response attribute
     * @return the value returned for the attribute, or {@code null} if there was none
     */
    final String getString(final String attributeName) {
        return values.get(attributeName);
    }

    /**
     * Returns the text content of the response tag
     *
     * @return the text content of the response tag
     */
    final String getTagText() {
        return tagText;
    }

    private void reportNumberError(final String attributeName, final String value, final NumberFormatException cause) {
        final String message = MessageFormat.format("Flash returned {0} for {1}. A numeric value was expected. ({2})",
                value,
                attributeName,
                xml);
        final boolean blank = StringUtils2.isBlank(value);
        final boolean undefined = "undefined".equalsIgnoreCase(value);
        // Blank and "undefined" values are only logged, letting callers fall back to 0; any other
        // bad text throws.
        if (blank || undefined) {
            logger.info(message);
        } else {
            throw new RuntimeException(message, cause);
        }
    }

    /**
     * SAX Handler to do generic parsing of VTSRequest responses.
     */
    static final class VTSReplyHandler extends DefaultHandler2 {
        private final String tagName;
        /**
         * Collects attributes of every element, not only the response tag.
         */
        final Map<String, String> attributes = new HashMap<String, String>(2);
        private StringBuilder text = new StringBuilder();
        String tagText;
        private boolean inEntity;
        private String entityName;

        VTSReplyHandler(final String tagName) {
            Validator.requireNonNull("tagName", (Object) tagName);
            this.tagName = tagName;
        }

        @Override
        public final void characters(final char[] ch, final int start, final int length) {
            // Inside an entity the replacement text is discarded and the entity reference itself
            // is written back.
            if (inEntity) {
                text.append('&').append(entityName).append(';');
            } else {
                // Text from all elements is kept, but it is reset at the start of the response
                // tag, so tagText holds only the content from that tag to its end.
                for (int j = start, n = start + length; j < n; j++) {
                    text.append(ch[j]);
                }
            }
        }

        @Override
        public final void endCDATA() {
            // CDATA markers are put back so the tag text keeps its original CDATA sections.
            text.append("]]>");
        }

        @Override
        public final void endElement(final String uri, final String localName, final String qName) {
            // Tag names match without regard to case.
            if (qName.equalsIgnoreCase(tagName)) {
                tagText = text.toString();
            }
        }

        @Override
        public final void endEntity(final String name) {
            inEntity = false;
        }

        @Override
        public final void error(final SAXParseException exception) throws SAXParseException {
            // Validation errors normally just go to the handler; rethrowing makes any DTD mismatch
            // fail the parse.
            throw exception;
        }

        @Override
        public final void fatalError(final SAXParseException exception) throws SAXParseException {
            throw exception;
        }

        @Override
        public final void startCDATA() {
            text.append("<![CDATA[");
        }

        @Override
        public final void startElement(final String uri, final String localName, final String qName, final Attributes attrs) {
            for (int i = 0; i < attrs.getLength(); i++) {
                attributes.put(attrs.getQName(i), attrs.getValue(i));
            }

            // Starting the response tag discards text gathered from earlier elements.
            if (qName.equalsIgnoreCase(tagName)) {
                text = new StringBuilder();
            }
        }

        @Override
        public final void startEntity(final String name) {
            inEntity = true;
            entityName = name;
        }
    }
}

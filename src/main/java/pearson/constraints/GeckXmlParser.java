/*
 * Parses a schema-validated XML item pool. parse loads the bundled XSD, runs a Validator over the
 * input stream and forwards the validated SAX events to an ItemPoolSaxHandler, which builds the
 * pool. Schema and validation failures are logged to the shared MessageDispatcher rather than
 * thrown, so parse still returns whatever pool the handler built.
 */
package pearson.constraints;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;

/**
 * Parses a GECK file.
 *
 */
public class GeckXmlParser implements ItemPoolParser {
    private static final String SCHEMA_RESOURCE =
        "/com/dorlera/exam/geck/parse/geck.xsd";
    private final MessageDispatcher errors;

    /**
     * Creates a new instance of this parser.
     * @param errors The destination of error messages resulting from schema validation
     */
    public GeckXmlParser(MessageDispatcher errors) {
        this.errors = errors;
    }

    @Override
    public ItemPool parse(InputStream is)
            throws IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        Schema schema = loadSchema();
        factory.setSchema(schema);
        Validator validator = schema.newValidator();
        try {
            // Refuse external DTDs and entities in the validated document.
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        } catch (SAXException ex) {
            // A validator that does not support this property only produces a warning, and
            // validation still goes ahead.
            errors.log(Priority.WARNING, ex.getMessage());
        }
        ItemPoolSaxHandler handler = new ItemPoolSaxHandler(errors);
        SAXResult result = new SAXResult(handler);
        try {
            // Validation and building happen in one pass: the SAXResult receives events as they
            // are validated, so an error midway leaves the handler with the items read so far.
            validator.validate(new SAXSource(new InputSource(is)), result);
        } catch (SAXException ex) {
            errors.log(Priority.ERROR, ex.getMessage());
        }
        return handler.getPool();
    }

    /**
     * After logging an error, returns null if the XSD cannot be found or parsed.
     */
    protected Schema loadSchema() {
        Schema schema = null;
        try {
            SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            schema = factory.newSchema(getClass().getResource(SCHEMA_RESOURCE));
        } catch (SAXException ex) {
            errors.log(Priority.ERROR, ex.getMessage());
        }
        return schema;
    }
}

/*
 * Validates a form's XML from an input stream against a schema loaded from the classpath, turning
 * schema problems into parse messages. validate must run before hasErrors or getParserMessages
 * give results, since the message list is created only there. The sampling-time and fast variants
 * just call validate, and validation messages are unsupported.
 */
package pearson.validation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.xerces.jaxp.validation.XMLSchemaFactory;
import org.xml.sax.SAXException;

import pearson.constraints.ErrorCollector;
import pearson.messages.ParseMessage;
import pearson.messages.Priority;
import pearson.messages.ValidationMessage;

public class XmlFormParser implements FormValidator {

    private InputStream inputStream;
    /**
     * Null until validate runs, then replaced on every run.
     */
    private List<ParseMessage> parserMessages;


    public XmlFormParser(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public List<ParseMessage> getParserMessages() {
        return parserMessages;
    }

    @Override
    public List<ValidationMessage> getValidationMessages() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasErrors() {
        // True for any message whose priority value is at or above ERROR's.
        for(ParseMessage p:parserMessages) {
            if(p.getPriority().getValue() >= Priority.ERROR.getValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void validate() {
        parserMessages = new ArrayList<ParseMessage>();
        // On success the collector's list replaces the empty one; on an exception the empty list
        // gets a single FATAL message with -1 for both numeric arguments.
        try {
            Source s = new StreamSource(inputStream);
            this.parserMessages = XmlFormParser.parseXml(s);
        } catch (SAXException e) {
            parserMessages.add(new ParseMessage(Priority.FATAL, "Problem in parsing LOFT XML: "+ e.getLocalizedMessage(), -1, -1));
        } catch (IOException e) {
            parserMessages.add(new ParseMessage(Priority.FATAL, "I/O problem when parsing LOFT XML: "+ e.getLocalizedMessage(), -1, -1));
        }
    }

    @Override
    public void validateWithSamplingTime(int samplingTime) {
        validate();
    }

    /**
     * Only Parser validations can be run with this parser
     */
    @Override
    public void runFastValidations() {
        validate();
    }

    public static List<ParseMessage> parseXml(Source loftXml) throws SAXException, IOException {
        SchemaFactory factory = new XMLSchemaFactory();
        // Looked up through the system class loader, so the schema must be on that loader's
        // classpath; it is parsed anew on each call.
        URL schemaUrl = ClassLoader.getSystemClassLoader().getResource("com/dorlera/exam/geck/parse/loft.xsd");
        Schema loftSchema = factory.newSchema(schemaUrl);
        Validator validator = loftSchema.newValidator();
        ErrorCollector errorCollector = new ErrorCollector();
        // Schema problems are reported to the collector as the error handler; whatever it records
        // is returned.
        validator.setErrorHandler(errorCollector);
        validator.validate(loftXml);
        return errorCollector.getMessages();
    }

}

/*
 * Holds a raw external sequence JSON string and turns it into a validated
 * ExternalSequenceDocument. The string is set through the constructor or the setter.
 * parseAndValidateExternalSequence must then run before getExternalSequence, which reads the
 * parsed document and fails if none was built. Parse and validation failures are logged with the
 * full string and surface as IllegalArgumentException.
 */
package pearson.delivery;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ExternalSequenceHolder {

    private ExternalSequenceDocument externalSequenceCollection;

    private String externalSequenceString;

    private static final Category logger = Logger.getLogger(ExternalSequenceHolder.class);

    /**
     * Hey you the developer!  If you are going to use this constructor instead of the param constructor,
     * be sure to check isExternalSequenceDefined before calling getExternalSequence!
     */
    public ExternalSequenceHolder() {
    }

    public ExternalSequenceHolder(String externalSequenceString) {
        this.externalSequenceString = externalSequenceString;
    }

    public ExternalSequenceDocument getExternalSequenceCollection() {
        return externalSequenceCollection;
    }

    /**
     * True for any non-null string, including an empty one, which parseAndValidateExternalSequence
     * skips without building a document.
     */
    public boolean isExternalSequenceDefined() {
        if (externalSequenceString != null) {

            return true;

        } else {

            return false;
        }
    }

    public void setExternalSequenceString(String externalSequenceString) {
        this.externalSequenceString = externalSequenceString;
    }

    public void parseAndValidateExternalSequence() {
        // Null or empty input leaves the document unset and throws nothing.
        if (externalSequenceString != null && !externalSequenceString.isEmpty()) {
            ObjectMapper mapper = new ObjectMapper();
            // Counter for the 1-based numbering of the per-order log lines below.
            int i = 0;

            logger.info(new StringBuilder()
                .append("Creating external sequence bean: ")
                .append("externalSequenceString=\"").append(externalSequenceString).append("\"").toString());

            try {
                // Jackson binds the UTF-8 bytes into a new document; an unsupported-encoding error
                // is also an IOException and takes the same path.
                externalSequenceCollection = mapper.readValue(externalSequenceString.getBytes("utf-8"), ExternalSequenceDocument.class);
            } catch (IOException e) {
                logger.error(new StringBuilder()
                    .append("Exception creating external sequence bean: ")
                    .append("externalSequenceString=\"").append(externalSequenceString).append("\"").toString(),
                    e);

                // only throw an exception if we actually have a bad external sequence string. No string == no exception.
                throw new IllegalArgumentException("Exception creating external sequence bean.");
            }

            try {
                // The document is stored in the field before validation, so if this throws, the
                // field still holds the unvalidated document.
                externalSequenceCollection.validate();
            } catch (IllegalArgumentException e) {

                logger.error(new StringBuilder()
                    .append("Exception validating external sequence: ")
                    .append("externalSequenceString=\"").append(externalSequenceString).append("\"").toString());

                // The original exception is rethrown so that its message, which names the failed
                // check, reaches the caller.
                throw e;
            }

            List<ExamOrder> sequences = externalSequenceCollection.getSequences();

            logger.info(new StringBuilder()
                .append("External sequence: ")
                .append("version=\"").append(externalSequenceCollection.getVersion()).append("\", ")
                .append("numberOfSequences=\"").append(sequences.size()).append("\"").toString());

            for (ExamOrder es : sequences) {
                logger.info(new StringBuilder()
                    .append("External sequence: ")
                    .append("sequenceNum=\"").append(++i).append("\", ")
                    .append("externalOrderId=\"").append(es.getExternalOrderId()).append("\", ")
                    .append("externalIdentifier=\"").append(es.getExternalIdentifier()).append("\", ")
                    .append("sequence=\"").append(es.getSequence()).append("\"").toString());
            }
        }
    }

    public ExamOrder getExternalSequence(String externalOrderId) {
        for (ExamOrder es : externalSequenceCollection.getSequences()) {
            // A null id never matches, so the method returns null. Otherwise it returns the first
            // order whose id equals the argument; after a successful validate, ids are unique, so
            // at most one can match.
            if (externalOrderId != null && es.getExternalOrderId().equals(externalOrderId)) {

                return es;
            }
        }

        return null;
    }
    
}

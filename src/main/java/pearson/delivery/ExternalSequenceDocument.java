/*
 * Models a parsed external sequence: a version number and a list of ExamOrder entries, filled
 * through the setters and then checked by validate. Validation requires version 1 and lets each
 * ExamOrder validate itself. It then rejects any external order id or sequence item that appears
 * more than once across the whole document. When both kinds of repeat occur, they are reported
 * together.
 */
package pearson.delivery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * The entire external sequence.
 */
public class ExternalSequenceDocument {

    private List<ExamOrder> sequences;

    private int version;

    private static final Category logger = Logger.getLogger(ExternalSequenceDocument.class);

    public List<ExamOrder> getSequences() {
        // Returns a read-only view over the stored list; the view reflects later changes to that
        // list, and a null list makes this call throw.
        return Collections.unmodifiableList(sequences);
    }

    public void setSequences(List<ExamOrder> sequences) {
        this.sequences = sequences;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Validates the inputted external sequence structure. Only version 1 is supported.
     */
    public void validate() {
        if (version != 1) {
            throw new IllegalArgumentException("Not a valid external sequence version number: "
                + "version=\"" + version + "\"");
        }

        // Each order's own checks run before the duplicate scan, so an invalid order is reported
        // ahead of any duplication.
        for (ExamOrder es : sequences) {
            es.validate();
        }

        checkDuplicates(sequences);
    }

    /**
     * Check for duplicate items in the external sequence. We don't allow it.
     *
     * @param sequences the external sequence to check.
     */
    private static void checkDuplicates(List<ExamOrder> sequences) {
        // The sets record what has been seen; the lists collect repeats in encounter order, so an
        // item seen three times is listed twice.
        List<String> duplicateSequences = new ArrayList<String>();
        Set<String> seenSequences = new HashSet<String>();
        List<String> duplicateOrderIds = new ArrayList<String>();
        Set<String> seenOrderIds = new HashSet<String>();

        for (ExamOrder es : sequences) {

            if (seenOrderIds.add(es.getExternalOrderId()) == false) {
                duplicateOrderIds.add(es.getExternalOrderId());
            }

            for (int i = 0; i < es.getSequence().size(); i++) {
                // One set covers the sequence items of all orders, so the same item in two
                // different orders counts as a duplicate, not only a repeat within one order.
                if (seenSequences.add(es.getSequence().get(i)) == false) {
                    duplicateSequences.add(es.getSequence().get(i));
                }
            }
        }

        // Checked first so that when both kinds occur, as with two orders that both have id A and
        // both list item x, one error names both lists.
        if (!duplicateSequences.isEmpty() && !duplicateOrderIds.isEmpty()) {

            logger.error(new StringBuilder()
                .append("Duplicate externalOrderId and sequence items found in external sequence: ")
                .append("duplicate externalOrderId=\"").append(duplicateOrderIds).append("\", ")
                .append("duplicate sequence=\"").append(duplicateSequences).append("\"").toString());

            throw new IllegalArgumentException("Duplicate externalOrderId and sequence items found in external sequence");
        }

        if (!duplicateOrderIds.isEmpty()) {

            logger.error(new StringBuilder()
                .append("Duplicate externalOrderId found in external sequence: ")
                .append("duplicate externalOrderId=\"").append(duplicateOrderIds).append("\"").toString());

            throw new IllegalArgumentException("Duplicate externalOrderId found in external sequence");
        }

        if (!duplicateSequences.isEmpty()) {

            logger.error(new StringBuilder()
                .append("Duplicate sequence items found in external sequence: ")
                .append("duplicate sequence=\"").append(duplicateSequences).append("\"").toString());

            throw new IllegalArgumentException("Duplicate sequence items found in external sequence");
        }
    }
}

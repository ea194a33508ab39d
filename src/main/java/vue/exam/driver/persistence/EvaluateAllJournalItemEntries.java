/*
 * Marker transaction with no data that requests evaluation of every journal item entry. Its XML
 * form is an empty EvaluateAllJournalItemEntries element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Requests the evaluation of all journal item entries.
 */
public final class EvaluateAllJournalItemEntries implements Transaction {

    /** @serial */
    private static final long serialVersionUID = 1L;

    public EvaluateAllJournalItemEntries() {
    }

    @Override
    public final Element toXML(final Document document) {
        return document.createElement("EvaluateAllJournalItemEntries");
    }
}

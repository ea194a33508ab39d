/*
 * Marker transaction with no data that asks for timing to be enabled. Its XML form is an empty
 * EnableTiming element with no attributes.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Enable timing </P>
 */
public final class EnableTiming implements Transaction{

    /** @serial */
    private static final long serialVersionUID = 1L;

    public EnableTiming() {
    }

    @Override
    public final Element toXML(final Document document) {
        return document.createElement("EnableTiming");
    }

}

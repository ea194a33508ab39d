/*
 * Marker transaction with no data that records that a timeout occurred. Its XML form is an empty
 * RecordTimeoutTransaction element with no attributes.
 */
package vue.exam.driver.persistence;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * Records that a timeout occurred.</P>
 */
public class RecordTimeoutTransaction implements Transaction{


    /**
     * Package-private logger that is not read anywhere within this class.
     */
    final static Category logger = Logger.getLogger(RecordTimeoutTransaction.class);

    /** @serial */
    private static final long serialVersionUID = 1L;

    public RecordTimeoutTransaction(){}

    @Override
    public Element toXML(final Document document) {

        final Element rootElem = document.createElement("RecordTimeoutTransaction");

        return rootElem;
    }

}

/*
 * Marker transaction with no fields that signals the end of the test review. toXML writes it as an
 * empty EndTestReview element with no attributes.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  End the test review.
 */ 
public final class EndTestReview implements Transaction{

    /** @serial */
    private static final long serialVersionUID = 1L;
    
    /** Default */
    public EndTestReview() {
    }

    @Override
    public final Element toXML(final Document document) {        
        return document.createElement("EndTestReview");
    }
}

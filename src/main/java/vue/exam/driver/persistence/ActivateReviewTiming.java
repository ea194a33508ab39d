/*
 * Journal transaction that carries no data: its XML form is an empty ActivateReviewTiming element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * Journal entry which activates review timing.
 */
public final class ActivateReviewTiming implements Transaction 
{
    private static final long serialVersionUID = 1L;
    
    /**
     * {@inheritDoc}
     * @see pearson.transaction.Transaction#toXML(org.w3c.dom.Document)
     */
    @Override
    public final Element toXML(final Document document)
    {
        // createElement only creates the element in the given document; attaching it is left to
        // the caller.
        return document.createElement( "ActivateReviewTiming" ); 
    }
}

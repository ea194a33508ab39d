package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  End the active section review leaving the test in a stable state and ready to restart from 
 *  the previously suspended point. 
 */ 
public final class EndSectionReview implements Transaction{

    /** @serial */
    private static final long serialVersionUID = 1L;
    
    /** Default */
    public EndSectionReview() {
    }

    /**
     * Carries no state, so the XML element holds no attributes.
     */
    @Override
    public final Element toXML(final Document document) {        
        return document.createElement("EndSectionReview");
    }
}

/*
 * Marker transaction with no data that asks for the end dialog to be hidden.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Hide the end dialog.</P>
 */
public final class HideEndDialog implements Transaction{


    /** @serial */
    private static final long serialVersionUID = 1L;

    public HideEndDialog() {
    }

    @Override
    public final Element toXML(final Document document) {
        // The element takes the fully qualified class name, so renaming or moving this class
        // changes the XML it produces.
        return document.createElement( getClass().getName() );
    }

}

/*
 * Marker transaction with no data that asks for the sequencer's look-ahead to be activated. Its
 * XML form is an empty LookAheadOnSequencer element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Activate the look-ahead feature of the sequencer.</P>
 */
public class LookAheadOnSequencer implements Transaction{


    /** @serial */
    private static final long serialVersionUID = 1L;

    public LookAheadOnSequencer(){
    }

    @Override
    public Element toXML(final Document document) {
       return document.createElement("LookAheadOnSequencer");
    }
}

package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Move the sequencer to indicate the beginning of the next review item.</P>
 */
public final class MoveSequencerToNextReview implements Transaction{


    /**
     * Holds no serialVersionUID, unlike the other transactions in this package.
     */
    public MoveSequencerToNextReview() {
    }

    @Override
    public final Element toXML(final Document document) {

        final Element rootElem = document.createElement("MoveSequencerToNextReview");

        return rootElem;
    }
}

/*
 * Immutable transaction that asks for the sequencer to be repositioned to one entry index. The
 * index is passed through Validator.requireNonNegative in the constructor before it is stored.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Repositions the sequencer to the given entry index.</P>
 */
public final class JumpSequencer implements Transaction{

    /** @serial */
    private static final long serialVersionUID = 1L;

    private final int entryIndex;


    public JumpSequencer(final int entryIndex) {

        Validator.requireNonNegative("entryIndex", entryIndex   );

        this.entryIndex      = entryIndex;
    }


    /**
     *  @return the index used to position the sequencer
     */
    final public int getEntryIndex() {
        return this.entryIndex;
    }

    @Override
    public final Element toXML(final Document document) {

        final Element rootElem = document.createElement("JumpSequencer");

        // The index is written as its decimal text, so an index of 3 yields an entryIndex
        // attribute of 3.
        rootElem.setAttribute("entryIndex"  , String.valueOf(entryIndex  ));

        return rootElem;
    }
}

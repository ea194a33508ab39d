/*
 * Immutable transaction that records, by name, a section split into two subsections. The name is
 * passed through Validator.requireNotEmpty before it is stored.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * Instances of this transaction record the breaking up of a section into two subsections.</P>
 */

public class RecordBreakableSectionTransaction implements Transaction {

    private static final long serialVersionUID = 1L;

    private final String name;

    public RecordBreakableSectionTransaction(final String name){

        Validator.requireNotEmpty("name", name);

        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public Element toXML(final Document document) {

        Validator.requireNonNull("document", document);

        // getSimpleName gives RecordBreakableSectionTransaction. For example, a name of A yields
        // an element of that name carrying a name attribute of A.
        final Element rootElem = document.createElement(this.getClass().getSimpleName());

        rootElem.setAttribute("name", name);

        return rootElem;
    }

}

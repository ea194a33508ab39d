/*
 * Transaction that records one external application log entry by name. toXML writes that name as
 * the name attribute of an ExternalApplicationLogEntry element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Records an entry from an external application log.
 */
public final class ExternalApplicationLogTransaction implements Transaction{


    /** @serial */
    private static final long serialVersionUID = 1L;

    /**
     * Package-private and set only by the constructor. No check is made on its value.
     */
    final  String name;

    public ExternalApplicationLogTransaction(final String name){
        this.name = name;
    }

    @Override
    public final Element toXML(final Document document) {

        final  Element rootElem = document.createElement("ExternalApplicationLogEntry");

        rootElem.setAttribute("name", name);

        return rootElem;
    }

}

/*
 * Transaction carrying one flag that turns user input on or off. toXML records the flag as the
 * text true or false in the enabled attribute of an EnableItemInput element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 *  Enable/disable user input.</P>
 */
public final class EnableItemInput implements Transaction{

    /** @serial */
    private static final long serialVersionUID = 1L;

    private final boolean enabled;

    public EnableItemInput(final boolean enabled) {

        this.enabled = enabled;
    }

    final public boolean isInputEnabled() {

        return this.enabled;
    }

    @Override
    public final Element toXML(final Document document) {

        final Element rootElem = document.createElement("EnableItemInput");

        rootElem.setAttribute("enabled", String.valueOf(enabled));

        return rootElem;
    }

}

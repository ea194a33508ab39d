/*
 * Turns each event string into an XML document by putting the stored DTD text in front of it,
 * hands the document to a subclass, and returns the subclass's result as a string, or null.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import org.w3c.dom.Document;

import vue.exam.driver.ui.components.legacyexternalitem.flash.events.FlashItemEventHandler;

public abstract class BaseEventHandler implements FlashItemEventHandler {

    private final String dtd;

    protected BaseEventHandler(final String dtd) {
        Validator.requireNonNull("dtd", (Object) dtd);
        this.dtd = dtd;
    }

    protected abstract Object handle(final Document document);

    @Override
    public String handle(final String args) {
        Validator.requireNonNull("args", (Object) args);

        try {
            // The DTD and the arguments are simply joined, so together they must parse as one
            // document.
            Document document = XMLUtil.stringToDocument(dtd + args, false);
            document.getDocumentElement().normalize();
            final Object result = handle(document);

            return result == null ? null : result.toString();
        } catch (Exception e) {
            // Parsing failures and subclass failures all reach the caller wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}

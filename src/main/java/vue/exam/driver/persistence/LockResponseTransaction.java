/*
 * Transaction that carries a StateEvent so that it can pass through the transactional system. The
 * event can be read back through getEvent. toXML records the event only through its toString text,
 * in the event attribute of a LockResponseTransaction element.
 */
package vue.exam.driver.persistence;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;
import vue.exam.core.state.StateEvent;

/**
 * Transaction bundling a {@link StateEvent} for use with the TransactionalSystem.
 *
 */
public class LockResponseTransaction implements Transaction
{

    private final static Category logger = Logger.getLogger(LockResponseTransaction.class);

    private static final long serialVersionUID = 3024281243250490335L;

    private final StateEvent event;

    public LockResponseTransaction(final StateEvent event) {
        this.event = event;
    }

    public StateEvent getEvent() {
        return event;
    }

    @Override
    public Element toXML( final Document document )
    {
        final Element element = document.createElement( "LockResponseTransaction" );
        // The constructor does not check the event, so a null event is accepted there but makes
        // this line throw a NullPointerException.
        element.setAttribute("event", event.toString() );
        return element;
    }

}

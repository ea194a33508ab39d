/*
 * Transaction naming the state event at which a break is set. The event must be non-null and is
 * written through its toString as the event attribute.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.state.StateEvent;

public final class SetBreakEvent
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public SetBreakEvent(StateEvent event)
	{
		Validator.requireNonNull("event", event);

		this.breakEvent = event;
	}

	public final StateEvent getBreakEvent()
	{
		return breakEvent;
	}

	@Override
	public final Element toXML(Document document)
	{
		// The document is checked as well, so a null document fails in the validator rather than
		// inside createElement.
		Validator.requireNonNull("document", document);

		Element e = document.createElement("SetBreakEvent");
		e.setAttribute("event", breakEvent.toString());
		return(e);
	}

	private final StateEvent breakEvent;
}

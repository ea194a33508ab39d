/*
 * Transaction carrying a single long delta for the maximum processing time, written in decimal as
 * the delta attribute; for example, 5000 gives delta 5000.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SetMaxProcessingTime
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public SetMaxProcessingTime(long delta)
	{
		this.delta = delta;
	}

	public final long getDelta()
	{
		return(delta);
	}

	@Override
	public final Element toXML(Document document)
	{
		Element e = document.createElement("SetMaxProcessingTime");
		e.setAttribute("delta", String.valueOf(delta));
		return(e);
	}

	private final long delta;
}

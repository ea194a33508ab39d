/*
 * Transaction carrying an optional ExitReason for a shutdown. Its element is named with the fully
 * qualified class name.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.exam.ExitReason;

public final class Shutdown implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public Shutdown(ExitReason result)
	{
		this.deliveryResult = result;
	}

	public final ExitReason getDeliveryResult()
	{
		return(deliveryResult);
	}

	@Override
	public final Element toXML(Document document)
	{
		Element e = document.createElement(getClass().getName());
		// A null reason is allowed and is written as the literal text null, so the result
		// attribute is always present.
		if (deliveryResult != null)
		{
			e.setAttribute("result", deliveryResult.getLabel());
		}
		else
		{
			e.setAttribute("result", "null");
		}
		return(e);
	}

	/** Optional delivery result. */
	private final ExitReason deliveryResult;
}

/*
 * Transaction that announces a session shutdown and carries the ExitReason for it. toXML names its
 * element with the fully qualified class name and records the reason's label.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.exam.ExitReason;
import pearson.transaction.Transaction;

/**
 * Indicates that the VUE session is initiating shutdown.
 *
 *
 */
public class NotifyShutDownInitiated implements Transaction
{
	/** @serial */
	private static final long serialVersionUID = 1L;

	private final ExitReason deliveryResult;

	public NotifyShutDownInitiated( final ExitReason deliveryResult ){

		this.deliveryResult = deliveryResult;
	}

	public ExitReason getDeliveryResult() {
		return this.deliveryResult;
	}



	@Override
    public Element toXML(final Document document)
	{
		final Element element = document.createElement( this.getClass().getName() );

		// A null reason still produces the attribute, holding the literal text null, so the
		// element always carries a result attribute.
		if (this.deliveryResult != null ){

			element.setAttribute( "result", this.deliveryResult.getLabel() );

		} else {

			element.setAttribute( "result", "null" );
		}

		return element;
	}

}

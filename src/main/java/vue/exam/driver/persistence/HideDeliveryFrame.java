/*
 * Marker transaction with no data that asks for the delivery frame to be hidden. toXML writes it
 * as an empty HideDeliveryFrame element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * Hides the delivery frame.
 */
public class HideDeliveryFrame implements Transaction
{
	/** @serial */
	private static final long serialVersionUID = 1L;

	public HideDeliveryFrame()
	{
	}

	@Override
    public Element toXML(final Document document)
	{
		return document.createElement( "HideDeliveryFrame" );
	}
}

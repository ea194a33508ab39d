/*
 * Transaction with no data; its XML form is an empty ReleaseDeliveryFrame element created in the
 * given document.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReleaseDeliveryFrame
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	@Override
	public Element toXML(Document document)
	{
		return document.createElement("ReleaseDeliveryFrame");
	}
}

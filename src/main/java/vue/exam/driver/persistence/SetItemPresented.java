/*
 * Transaction naming the item to mark as presented. The name is stored as given and written as the
 * itemName attribute of a SetItemPresented element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SetItemPresented implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public SetItemPresented(String itemName)
	{
		this.itemName = itemName;
	}

	public final String getItemName()
	{
		return(itemName);
	}

	@Override
	public final Element toXML(Document document)
	{
		Element e = document.createElement("SetItemPresented");
		e.setAttribute("itemName", itemName);
		return(e);
	}

	/** Name of the item to set as presented. */
	private final String itemName;
}

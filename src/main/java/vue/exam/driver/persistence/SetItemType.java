/*
 * Transaction pairing an item name with the ResponseType2 that the item's responses should report.
 * Both are required at construction and written as the item and itemResultType attributes, the
 * type through its ID.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.results.ResponseType2;

public class SetItemType
		implements pearson.transaction.Transaction
{

	public SetItemType(String itemName, ResponseType2 itemResultType)
	{
		// The name must be non-empty, not merely non-null, because it is later compared with the
		// current item's name.
		Validator.requireNotEmpty("itemName", itemName);
		Validator.requireNonNull("itemResultType", itemResultType);

		this.itemName = itemName;
		this.itemResultType = itemResultType;
	}

	@Override
	public Element toXML(Document document)
	{
		Element e = document.createElement("SetItemType");
		e.setAttribute("item", getItemName());
		e.setAttribute("itemResultType", itemResultType.getID());
		return(e);
	}

	public ResponseType2 getItemResultType()
	{
		return itemResultType;
	}

	public String getItemName()
	{
		return itemName;
	}

	private final ResponseType2 itemResultType;

	private final String itemName;
}

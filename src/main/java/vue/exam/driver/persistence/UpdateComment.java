/*
 * Transaction carrying a comment text and the name of the item it belongs to. The item name must
 * be non-null, while the comment is stored unchecked.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpdateComment
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public UpdateComment(String comment, String itemName)
	{
		Validator.requireNonNull("itemName", itemName);

		this.comment = comment;
		this.itemName = itemName;
	}

	public String getComment()
	{
		return comment;
	}

	public String getItemName()
	{
		return itemName;
	}

	@Override
	public Element toXML(Document document)
	{
		// The element is named with the fully qualified class name and holds only the comment
		// attribute.
		Element e = document.createElement(getClass().getName());
		e.setAttribute("comment", comment);

		return(e);
	}

	private final String comment;

	private final String itemName;
}

/*
 * Transaction carrying the name of the item that a review of all items starts from. Equality and
 * hashing depend only on that name and the exact class. The name is written as the initialItemName
 * attribute.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ReviewAll
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public ReviewAll()
	{
		// With no argument, the start name is an empty string rather than null, so equals,
		// hashCode and toXML all have a value to use.
		initialItemName = "";
	}

	public ReviewAll(String initialItemName)
	{
		this.initialItemName = initialItemName;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
		{
			return(true);
		}
		else if (obj == null || getClass()!= obj.getClass())
		{
			return(false);
		}
		else
		{
			return(initialItemName.equals(((ReviewAll)obj).initialItemName));
		}
	}

	public final String getInitialItemName()
	{
		return(initialItemName);
	}

	@Override
	public final int hashCode()
	{
		return(initialItemName.hashCode());
	}

	@Override
	public final Element toXML(Document document)
	{
		Element e = document.createElement("ReviewAll");
		e.setAttribute("initialItemName", initialItemName);
		return(e);
	}

	private final String initialItemName;
}

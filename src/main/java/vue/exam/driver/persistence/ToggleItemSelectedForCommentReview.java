/*
 * Transaction naming the item whose selection for comment review is toggled. The element takes the
 * fully qualified class name, and the item name goes into the name attribute.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ToggleItemSelectedForCommentReview
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public ToggleItemSelectedForCommentReview(String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return(name);
	}

	@Override
	public final Element toXML(Document document)
	{
		Element e = document.createElement(getClass().getName());
		e.setAttribute("name", name);

		return(e);
	}

	//
	// TRANSACTION FIELDS
	//

	/** Name of the item to toggle for comment review. */
	private final String name;
}

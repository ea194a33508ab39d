/*
 * Transaction carrying two flags for the current item: whether its root content was viewed
 * completely and whether its exhibits were. Its XML form is an element with no attributes.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class StoreItemState
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public StoreItemState(boolean itemRootViewed,
			boolean exhibitsViewedCompletely)
	{
		// The constructor parameter itemRootViewed is stored as itemViewedCompletely.
		this.itemViewedCompletely = itemRootViewed;
		this.exhibitsViewedCompletely = exhibitsViewedCompletely;
	}

	public final boolean isExhibitsViewedCompletely()
	{
		return exhibitsViewedCompletely;
	}

	public final boolean isItemViewedCompletely()
	{
		return itemViewedCompletely;
	}

	@Override
	public final Element toXML(Document document)
	{
		return document.createElement("StoreItemState");
	}

	final private boolean itemViewedCompletely;

	final private boolean exhibitsViewedCompletely;
}

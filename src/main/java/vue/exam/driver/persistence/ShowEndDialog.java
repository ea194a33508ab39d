/*
 * Transaction with no data. Its XML element is named with the fully qualified class name returned
 * by getClass.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ShowEndDialog
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	@Override
	public final Element toXML(Document document)
	{
		return document.createElement(getClass().getName());
	}
}

package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Transaction that caused the elapsed time to update.
 */
public class UpdateElapsedTime
		implements pearson.transaction.Transaction
{
	/**
	 * Stateless transaction; element named by the fully qualified class name.
	 */
	private static final long serialVersionUID = 1;

	@Override
	public Element toXML(Document document)
	{
		return document.createElement(getClass().getName());
	}
}

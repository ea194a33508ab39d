/*
 * Transaction with no data; its XML form is an empty ReviewSelected element created in the given
 * document.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ReviewSelected
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	@Override
	public final Element toXML(Document document)
	{
		return document.createElement("ReviewSelected");
	}
}

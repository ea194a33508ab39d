/*
 * Transaction carrying one boolean: the default for whether exhibits must be viewed completely.
 * Its XML form is an element named RegisterViewExhibitsCompletelyDefaultValue with no attributes.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class RegisterViewExhibitsCompletelyDefaultValue
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public RegisterViewExhibitsCompletelyDefaultValue(boolean value)
	{
		this.value = value;
	}

	public final boolean isViewExhibitsCompletely()
	{
		return value;
	}

	@Override
	public final Element toXML(Document document)
	{
		Element e =
			document.createElement("RegisterViewExhibitsCompletelyDefaultValue");

		return(e);
	}

	private boolean value;
}

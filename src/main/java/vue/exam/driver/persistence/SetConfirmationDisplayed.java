/*
 * Transaction recording that a confirmation of a given ConfirmationType was displayed. The type
 * must be non-null and is written through its toString as the confirmationType attribute.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SetConfirmationDisplayed
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public SetConfirmationDisplayed(ConfirmationType type)
	{
		Validator.requireNonNull("confirmationType", type);

		confirmationType = type;
	}

	public final ConfirmationType getConfirmationType()
	{
		return confirmationType;
	}

	@Override
	public final Element toXML(Document document)
	{
		// Checking the document first makes a null document fail in the validator rather than
		// inside createElement.
		Validator.requireNonNull("document", document);

		Element e = document.createElement("SetConfirmationDisplayed");
		e.setAttribute("confirmationType", confirmationType.toString());

		return(e);
	}

	private final ConfirmationType confirmationType;
}

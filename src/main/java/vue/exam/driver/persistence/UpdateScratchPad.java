/*
 * Transaction carrying scratch pad input for a named item. Only the item name is checked for null
 * at construction. Both values are written as attributes of an element named with the fully
 * qualified class name.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.input.InputDescriptor;

public class UpdateScratchPad
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public UpdateScratchPad(InputDescriptor input, String itemName)
	{
		Validator.requireNonNull("itemName", itemName);

		this.input = input;
		this.itemName = itemName;
	}

	public InputDescriptor getInput()
	{
		return input;
	}

	public String getItemName()
	{
		return itemName;
	}

	@Override
	public Element toXML(Document document)
	{
		Element e = document.createElement(getClass().getName());
		// Both attributes are produced with toString; for the String item name, this is the name
		// itself.
		e.setAttribute("itemName", itemName.toString());
		e.setAttribute("input", input.toString());

		return(e);
	}

	private final InputDescriptor input;

	private final String itemName;
}

/*
 * Transaction recording one response input: a controller index, a component index and the
 * InputDescriptor given, all written as attributes of an element named with the fully qualified
 * class name.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.input.InputDescriptor;

public final class UpdateResponse
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public UpdateResponse(int controllerIndex, int componentIndex,
			InputDescriptor input)
	{
		this.controllerIndex = controllerIndex;
		this.componentIndex = componentIndex;
		this.input = input;
	}


	public final int getComponentIndex()
	{
		return(componentIndex);
	}

	public final int getControllerIndex()
	{
		return(controllerIndex);
	}

	public final InputDescriptor getInput()
	{
		return(input);
	}

	@Override
	public final Element toXML(Document document)
	{
		Element e = document.createElement(getClass().getName());
		e.setAttribute("controllerIndex", String.valueOf(controllerIndex));
		e.setAttribute("componentIndex", String.valueOf(componentIndex));
		// The input is written through its toString, and the indices in decimal, so indices 0 and
		// 3 give controllerIndex 0 and componentIndex 3.
		e.setAttribute("input", input.toString());

		return(e);
	}

	private final int controllerIndex;

	private final int componentIndex;

	private final InputDescriptor input;
}

/*
 * Transaction recording, for one controller index, whether cheating was detected. It is written as
 * a CheatingDetected element, not one named after the class.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpdateCheatingDetected
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public UpdateCheatingDetected(int controllerIndex, boolean cheatingDetected)
	{
		this.controllerIndex = controllerIndex;
		this.cheatingDetected = cheatingDetected;
	}

	public int getControllerIndex()
	{
		return(controllerIndex);
	}

	public boolean isCheatingDetected()
	{
		return(cheatingDetected);
	}

	@Override
	public Element toXML(Document document)
	{
		Element e = document.createElement("CheatingDetected");
		e.setAttribute("controllerIndex", String.valueOf(controllerIndex));
		// String.valueOf renders both values, so index 2 with detection gives controllerIndex 2
		// and detected true.
		e.setAttribute("detected", String.valueOf(cheatingDetected));
		return(e);
	}

	private int controllerIndex;
	private boolean cheatingDetected;
}

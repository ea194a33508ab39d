/*
 * Stores a SaveState element's combined text as the application's save-state message; any child
 * element then throws.
 */
package pearson.config2;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;

import vue.exam.testdrive.Application;

public final class SaveStateLoader extends CompositeLoader
{
	@Override
	public final void load(Node n) throws TransformerException
	{
		String value = DomTextUtils.combineTextNodes(n);

		Application.getInstance().setSaveStateMessage(value);

		super.load(n);
	}
}

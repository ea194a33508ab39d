/*
 * Stores the combined text of a ResumeState element as the application's resume-state message; any
 * child element then throws.
 */
package pearson.config2;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;

import vue.exam.testdrive.Application;

public final class ResumeStateLoader extends CompositeLoader
{
	@Override
	public final void load(Node n) throws TransformerException
	{
		String value = DomTextUtils.combineTextNodes(n);

		Application.getInstance().setResumeStateMessage(value);

		super.load(n);
	}
}

/*
 * Registers loaders for the four message elements allowed under SystemMessages, then lets
 * CompositeLoader dispatch them; any other child element name throws.
 */
package pearson.config2;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;

public final class SystemMessagesLoader extends CompositeLoader
{
	@Override
	public final void load(Node n) throws TransformerException
	{
		register("ExitApplication", new ExitApplicationLoader());
		register("RecommendedScreenResolution", new ResolutionMessageLoader());
		register("ResumeState", new ResumeStateLoader());
		register("SaveState", new SaveStateLoader());

		super.load(n);
	}
}

/*
 * Joins the text of a node's direct text children into one string; any other content is ignored.
 */
package pearson.config2;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DomTextUtils
{
	private DomTextUtils()
	{
		// Prevent instantiation
	}

	/**
	 * Returns "" when there are no children or the only child is not text. Otherwise it
	 * concatenates TEXT_NODE values in order, leaving out CDATA sections and any text inside
	 * nested elements.
	 */
	public static String combineTextNodes(Node n)
	{
		String rval = "";

		if (!n.hasChildNodes())
		{
			return rval;
		}

		NodeList children = n.getChildNodes();

		if (children.getLength() == 1)
		{
			Node child = children.item(0);

			if (Node.TEXT_NODE == child.getNodeType())
			{
				rval = child.getNodeValue();
			}
		}
		else
		{
			StringBuilder data = new StringBuilder();

			for (int i = 0; i < children.getLength(); ++i)
			{
				Node child = children.item(i);

				if (Node.TEXT_NODE == child.getNodeType())
				{
					data.append(child.getNodeValue());
				}
			}

			rval = data.toString();
		}

		return rval;
	}
}

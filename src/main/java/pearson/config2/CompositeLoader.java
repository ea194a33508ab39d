/*
 * Dispatches each element child of a node to the loader registered under that child's tag name and
 * rejects unregistered tags. Subclasses register their handlers first and then call load. Text,
 * comment and other non-element children are skipped.
 */
package pearson.config2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompositeLoader implements NodeLoader
{
	/**
	 * Keyed by element name; registering a name again replaces its earlier loader.
	 */
	private final Map<String,NodeLoader> handlers;

	public CompositeLoader()
	{
		handlers = new HashMap<String,NodeLoader>();
	}

	protected final void register(String key, NodeLoader loader)
	{
		handlers.put(key, loader);
	}

	@Override
	public void load(Node n) throws TransformerException
	{
		// This collection is empty, so every element with no registered loader reaches the throw.
		Collection<Node> exceptions = Collections.emptyList();
		CompositeLoader parent = this;
		Node root = n;

		NodeList children = root.getChildNodes();

		// Only direct children are visited here; deeper levels are reached when each handler calls
		// load on its own child.
		for (int i = 0; i < children.getLength(); ++i)
		{
			Node child;

			if ((child = children.item(i)).getNodeType() == Node.ELEMENT_NODE)
			{
				if (parent.handlers.containsKey(child.getNodeName()))
				{
					parent.handlers.get(child.getNodeName()).load(child);
				}
				else if (!exceptions.contains(child))
				{
					throw new IllegalStateException(
						"Unrecognized XML element: " + child.getNodeName());
				}
			}
		}
	}
}

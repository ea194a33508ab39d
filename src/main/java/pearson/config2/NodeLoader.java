/*
 * Contract for every loader: handle one DOM element and its children.
 */
package pearson.config2;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;

public interface NodeLoader
{
	public void load(Node n) throws TransformerException;
}

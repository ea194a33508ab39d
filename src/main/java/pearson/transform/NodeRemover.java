/*
 * Detaches the node from its parent by looking up its child index, then returns null rather than
 * the node.
 */
package pearson.transform;

import vue.exam.core.content.ContentNode;

public class NodeRemover implements NodeTransform
{
	@Override
	public ContentNode perform(ContentNode contentNode)
	{
		ContentNode parentNode = contentNode.getParent();
		parentNode.removeChild(parentNode.indexOfChild(contentNode));
		return null;
	}
}

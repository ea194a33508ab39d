/*
 * Runs the VariableBounds transform on ITEM nodes that carry response rule sets, and returns the
 * root node itself.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class ResponseRuleProcessor implements ContentProcessor
{
	private static final Set<NodeType> targetTypes = new HashSet<NodeType>(
		Arrays.asList(NodeType.ITEM));

	private static final NodeTransform ruleSetsHandler = new VariableBounds();

	@Override
	public ContentNode apply(ContentNode rootNode)
	{
		// Checks only the node's local attribute; without it the node is returned untouched.
		if (rootNode.getLocalAttribute(AttributeKey.RESPONSE_RULE_SETS) != null)
		{
			ruleSetsHandler.perform(rootNode);
		}
		// The transform's return value is ignored.
		return rootNode;
	}

	@Override
	public Set<NodeType> getTargetTypes()
	{
		return targetTypes;
	}
}

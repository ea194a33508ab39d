/*
 * Runs the ScoredFlagDeriver transform on ITEM nodes and returns that transform's result; one
 * static transform instance serves every processor.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class ItemTransformProcessor implements ContentProcessor
{
	private static final Set<NodeType> targetTypes = new HashSet<>(
		Arrays.asList(NodeType.ITEM));

	private static final NodeTransform processor = new ScoredFlagDeriver();

	@Override
	public ContentNode apply(ContentNode rootNode)
	{
		return processor.perform(rootNode);
	}

	@Override
	public Set<NodeType> getTargetTypes()
	{
		return targetTypes;
	}
}

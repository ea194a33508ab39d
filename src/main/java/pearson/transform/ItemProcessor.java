/*
 * Runs CorrectResponseDefaults on ITEM nodes; the node passed to apply goes straight to that
 * single transform, and its result is returned as is.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Perform tree transformations on item beans as required
 */
public final class ItemProcessor implements ContentProcessor
{
	private static final Set<NodeType> targetTypes = new HashSet<NodeType>(
		Arrays.asList(NodeType.ITEM));

	/**
	 * One instance shared by every ItemProcessor.
	 */
	private static final NodeTransform processor = new CorrectResponseDefaults();

	@Override
	public final ContentNode apply(ContentNode rootNode)
	{
		return processor.perform(rootNode);
	}

	@Override
	public final Set<NodeType> getTargetTypes()
	{
		return targetTypes;
	}
}

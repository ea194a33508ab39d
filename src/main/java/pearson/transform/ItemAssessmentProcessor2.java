/*
 * Applies the shared CommentsDisabler transform to ITEM and ASSESSMENT nodes and returns whatever
 * that transform returns.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class ItemAssessmentProcessor2 implements ContentProcessor
{
	/**
	 * Built once; getTargetTypes hands out this mutable set itself.
	 */
	private static final Set<NodeType> targetTypes = new HashSet<NodeType>(
		Arrays.asList(NodeType.ITEM, NodeType.ASSESSMENT));

	private static final NodeTransform processor = new CommentsDisabler();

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

package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Shows item identifiers in assessments and item names as item titles.
 */
public final class ItemAssessmentProcessor implements ContentProcessor
{
	/**
	 * The same set instance is returned on every call.
	 */
	private static final Set<NodeType> targetTypes = new HashSet<NodeType>(
		Arrays.asList(NodeType.ITEM, NodeType.ASSESSMENT));

	private static final NodeTransform processor = new ItemTitleDefaults();

	@Override
	public final ContentNode apply(ContentNode rootNode)
	{
		// All the work is done by ItemTitleDefaults.
		return processor.perform(rootNode);
	}

	@Override
	public final Set<NodeType> getTargetTypes()
	{
		return targetTypes;
	}
}

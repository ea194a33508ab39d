/*
 * Applies ShuffleDisabler to ITEM, ASSESSMENT and SECTION nodes that have a SHUFFLE attribute, and
 * for ITEM nodes also to each multiple-choice entry in ITEMS that has one. The root node is
 * returned; the transform's results are ignored.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class ShuffleProcessor implements ContentProcessor
{
	private final NodeTransform shuffleOperation;

	public ShuffleProcessor()
	{
		shuffleOperation = new ShuffleDisabler();
	}

	@Override
	public final ContentNode apply(ContentNode rootNode)
	{
		if (rootNode.getAttributeMap().containsKey(AttributeKey.SHUFFLE))
		{
			shuffleOperation.perform(rootNode);
		}

		// Apply shuffle to items as well as the item's contents when required
		if (NodeType.ITEM.equals(rootNode.getType()))
		{
			ContentNode[] items = (ContentNode[]) rootNode.getAttribute(AttributeKey.ITEMS);
			if (items != null)
			{
				for (ContentNode item : items)
				{
					// Both checks must pass; with two entries of which only one is multiple choice
					// with SHUFFLE, perform runs once here.
					if (multipleChoiceTypes.contains(item.getContentType()) &&
						item.getAttributeMap().containsKey(AttributeKey.SHUFFLE))
					{
						shuffleOperation.perform(item);
					}
				}
			}
		}

		return rootNode;
	}

	@Override
	public final Set<NodeType> getTargetTypes()
	{
		// Wraps the static set on each call so callers cannot change it.
		return Collections.unmodifiableSet(shuffleTargetTypes);
	}

	private static final Set<NodeType> shuffleTargetTypes = new HashSet<NodeType>(
		Arrays.asList(NodeType.ITEM, NodeType.ASSESSMENT, NodeType.SECTION));

	private static final Set<NodeType> multipleChoiceTypes = new HashSet<NodeType>(
		Arrays.asList(NodeType.MULTIPLE_CHOICE_ITEM));
}

/*
 * Runs ResponseDefaults on ITEM and SECTION nodes, which turns the response and exit confirmation
 * flags off and previous navigation on, then returns the node.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Default value content transform for items and sections.
 *
 */
public final class ItemSectionDefaults implements ContentProcessor {

	private static final Set<NodeType> targetTypes = new HashSet<NodeType>(
			Arrays.asList(NodeType.ITEM, NodeType.SECTION));

	/**
	 * One static step instance is shared by every ItemSectionDefaults object; ResponseDefaults
	 * holds no fields of its own.
	 */
	private static final NodeTransform step;

	static{
		step = new ResponseDefaults();
	}

	@Override
	public final ContentNode apply(ContentNode branch) {
		return step.perform(branch);
	}

	@Override
	public final Set<NodeType> getTargetTypes() {
		return targetTypes;
	}

}

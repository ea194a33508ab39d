/*
 * Passes each node given to apply to a single TextScrambler shared by all instances and returns
 * its result. ITEM, SECTION and ASSESSMENT are the declared target types.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * A simple processor which applies a {@link TextScrambler} to item, section
 * and assessment nodes.
 *
 */
public class ItemSectionTransformer implements ContentProcessor {

	private static final Set<NodeType> targetTypes;
	private static final NodeTransform transform;
	static {

		targetTypes = new HashSet<>(Arrays.asList(new NodeType[] {
				NodeType.ITEM, NodeType.SECTION, NodeType.ASSESSMENT }));
		transform = 
				new TextScrambler();
	}

	@Override
	public ContentNode apply(ContentNode node) {

		return transform.perform(node);
	}

	@Override
	public Set<NodeType> getTargetTypes() {

		// Returns the shared static set itself rather than a copy or an unmodifiable view.
		return targetTypes;
	}

}

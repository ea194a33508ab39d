package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * This compound transform defines the necessary steps to apply
 * <code>ITEM</code> rules.
 *
 */
public class ItemStepTransform implements ContentProcessor{

	/**
	 * Only plain ITEM nodes are routed here.
	 */
	private static final Set<NodeType> targetTypes =
			new HashSet<NodeType>(Arrays.asList(NodeType.ITEM));

	/**
	 * One stateless instance shared by every transform.
	 */
	private final static NodeTransform step = new SolutionAvailabilityRule();

	/**
	 * Delegates to {@link SolutionAvailabilityRule#perform(ContentNode)}
	 */
	@Override
	public ContentNode apply(ContentNode branch) {
		return step.perform(branch);
	}

	@Override
	public Set<NodeType> getTargetTypes() {
		return targetTypes;
	}

}

/*
 * Adapts one MediaUriAssigner step into a ContentProcessor for AUDIO and VIDEO nodes; apply passes
 * each node straight to that step and returns its result.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Transform applied to {@code Audio} and {@code Video} nodes.
 */
public class MediaStepTransform implements ContentProcessor{

	private static final Set<NodeType> targetTypes =
			new HashSet<>(Arrays.asList(NodeType.AUDIO, NodeType.VIDEO));

	/**
	 * Static, so a single step instance is shared by every MediaStepTransform.
	 */
	private final static NodeTransform step = new MediaUriAssigner();

	/**
	 * Delegates to {@link MediaUriAssigner#perform(ContentNode)}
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

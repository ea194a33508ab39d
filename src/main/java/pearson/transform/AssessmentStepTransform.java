/*
 * Adapts one InputMethodsDetector step into a ContentProcessor that targets only ASSESSMENT nodes.
 * The constructor builds the step from the given repository, and apply hands each node straight to
 * that step and returns its result.
 */
package pearson.transform;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;

/**
 * Content transform applied to assessments.
 */
public class AssessmentStepTransform implements ContentProcessor {

	/**
	 * Wrapped as unmodifiable, so callers of getTargetTypes cannot change which node types are
	 * targeted.
	 */
	private static final Set<NodeType> targetTypes =
			Collections.unmodifiableSet(
			new HashSet<>(Collections.singletonList(NodeType.ASSESSMENT)));

	private final NodeTransform step;

	/**
	 * Constructor.
	 * @param contentSource passed to the internal step
	 */
	public AssessmentStepTransform(ContentRepository contentSource) {
		step = new InputMethodsDetector(contentSource);
	}

	/**
	 * Delegates to {@link InputMethodsDetector#perform(ContentNode)}.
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

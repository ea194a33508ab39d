package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * A {@link ContentProcessor} that transforms the preconditions of both
 * {@link vue.exam.core.content.NodeType#ASSESSMENT} and
 * {@link vue.exam.core.content.NodeType#SECTION} nodes.
 */
public final class AssessmentSectionTransformer2 implements ContentProcessor {

	private static final NodeTransform transform;
	private static final Set<NodeType> targetTypes;

	static {

		// This uses ChildPreconditionsRemover, not the checked variant that ValidatedTransformer
		// uses for the same node types.
		transform = new ChildPreconditionsRemover();
		targetTypes = new HashSet<>(Arrays.asList(new NodeType[] {
				NodeType.ASSESSMENT, NodeType.SECTION }));

	}

	/**
	 * Creates a new instance of the assessment and section transformer.
	 */
	public AssessmentSectionTransformer2() {}

	@Override
	final public ContentNode apply(final ContentNode contentNode) {

		// No null check; a null node reaches the transform directly.
		return transform.perform(contentNode);
	}

	@Override
	final public Set<NodeType> getTargetTypes() {

		// A fresh read-only view is made per call; the static set is never changed after class
		// init.
		return Collections.unmodifiableSet(targetTypes);
	}

}

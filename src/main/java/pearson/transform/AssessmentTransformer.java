package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * A transformer of assessment and section nodes.
 * 
 * @see pearson.transform.AssessmentInputDisabler
 */
public final class AssessmentTransformer implements ContentProcessor {

    /**
     * The internal {@code AssessmentInputDisabler} transform applied to each node.
     */
    private static final NodeTransform transform;

    /** The set of relevant <code>NodeType</code>s. */
    private static final Set<NodeType> targetTypes;

    static {
        // One shared transform instance serves every AssessmentTransformer, so it must not hold
        // per-node state.
        transform = new AssessmentInputDisabler();
        targetTypes = new HashSet<>(Arrays.asList(new NodeType[] {
                NodeType.ASSESSMENT, NodeType.SECTION }));
    }

    /**
     * Creates a new {@code AssessmentTransformer} which uses an internal
     * {@code AssessmentInputDisabler} to transform assessment and section nodes.
     *
     * @see pearson.transform.AssessmentInputDisabler
     */
    public AssessmentTransformer() {}

    /**
     * Applies the internal transformation to the specified node.
     *
     * @param node the node to be transformed
     * @return the resulting node
     */
    @Override
    public final ContentNode apply(final ContentNode node) {

        // No type or null check here; callers are expected to pass only nodes whose type is in
        // getTargetTypes().
        return transform.perform(node);
    }

    /**
     * Gets an immutable set of
     * <code>NodeType.ASSESSMENT and NodeType.SECTION</code>.
     *
     * @return the set of supported <code>NodeType</code>s.
     */
    @Override
    public final Set<NodeType> getTargetTypes() {

        // Wraps on every call so callers cannot change the shared static set; the set itself is
        // never modified after static init.
        return Collections.unmodifiableSet(targetTypes);
    }

}

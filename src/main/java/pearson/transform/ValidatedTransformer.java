package pearson.transform;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * An implementation of
 * <code>ContentProcessor</code> which transforms preconditions on both
 * <code>NodeType.ASSESSMENT</code> and
 * <code>NodeType.SECTION</code> nodes.
 */
public final class ValidatedTransformer implements ContentProcessor {

    /**
     * The NodeTransform used to apply the transformation.
     *
     * @see pearson.transform.CheckedChildPreconditionsRemover
     */
    private static final NodeTransform transform;

    /**
     * The target types of content nodes used to create a synchronized set.
     *
     * @see #getTargetTypes()
     */
    private static final Set<NodeType> targetTypes;

    static {
        // The transform instance is shared by all ValidatedTransformer objects, so it must be
        // stateless.
        transform = new CheckedChildPreconditionsRemover();
        // The set is synchronized but still mutable, and the same instance goes to every caller,
        // so any change a caller makes affects all users.
        targetTypes = Collections.synchronizedSet(new HashSet<NodeType>(
                Arrays.asList(new NodeType[]
                {
                    NodeType.ASSESSMENT, NodeType.SECTION
                })));
    }

    /**
     * Creates a new {@code ValidatedTransformer} instance targeting
     * nodes of type <code>NodeType.ASSESSMENT</code>
     * and <code>NodeType.SECTION</code>.
     */
    public ValidatedTransformer() {}

    /**
     * Transforms the specified <code>contentNode</code> using the static
     * internal preconditions transformer.
     *
     * @param contentNode the node to transform
     */
    @Override
    public final ContentNode apply(final ContentNode contentNode) {

        // Fails fast on null here, unlike the sibling assessment/section processors, which pass
        // null straight to the transform.
        Validator.requireNonNull("contentNode", contentNode);
        return transform.perform(contentNode);
    }

    /**
     * Gets a synchronized set of
     * <code>NodeType.ASSESSMENT and NodeType.SECTION</code>.
     *
     * @return the synchronized set of supported
     *         <code> NodeType</code>s.
     */
    @Override
    public final Set<NodeType> getTargetTypes() {

        return targetTypes;
    }

}

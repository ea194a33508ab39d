package pearson.transform;

import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * An implementation of a {@link pearson.transform.ContentProcessor} which transforms
 * branch nodes carrying a local
 * {@link vue.exam.core.content.AttributeKey#DURATION} attribute.
 */
public final class DurationTransformer implements ContentProcessor {

    /** The transform used on nodes which define a duration. */
    private static final NodeTransform transform;

    static {
        // Shared by all instances of this processor, so the remover must keep no per-node state.
        transform = new DurationRemover();
    }

    /**
     * Creates a new {@code DurationTransformer} instance capable of performing
     * the transformations previously mentioned.
     */
    public DurationTransformer() {

    }

    @Override
    public final ContentNode apply(final ContentNode node) {

        ContentNode processed = node;

        /* Only nodes containing a local duration are processed */
        if (node.getLocalAttribute(AttributeKey.DURATION) != null) {

            processed = transform.perform(node);
        }

        return processed;
    }

    @Override
    public final Set<NodeType> getTargetTypes() {

        // BRANCH_NODES comes from the ContentProcessor interface, so this processor targets
        // whatever that constant holds.
        return BRANCH_NODES;
    }
}

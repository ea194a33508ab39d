package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * This {@link ContentProcessor} will perform translations based on the value of
 * the {@code AttributeKey#VIEW_MODE} attribute of the targeted content node and
 * the behaviors defined by {@link pearson.transform.AuthorViewModeRule}
 * .
 */
public final class ReviewerModeTransformer implements ContentProcessor {

    /**
     * The {@code AuthorViewModeRule} which implements the logic required to
     * translate {@code ASSESSMENT} and {@code SECTION} nodes
     */
    private static final NodeTransform transform;

    static {
        transform = new AuthorViewModeRule();
    }

    /**
     * Creates a new {@code ReviewerModeTransformer} instance.
     */
    public ReviewerModeTransformer() {}

    @Override
    final public ContentNode apply(final ContentNode referenceNode) {

        /* If marked for reviewer view, perform the translation */
        String viewMode;
        // The null test is redundant because equalsIgnoreCase is false for null; any casing of
        // "reviewer" triggers the rule.
        if ((viewMode = (String) referenceNode
                .getLocalAttribute(AttributeKey.VIEW_MODE)) != null
                    && "reviewer".equalsIgnoreCase(viewMode)) {

            /* Give the node to the internal transformer for processing */
            transform.perform(referenceNode);
        }

        return referenceNode;
    }

    /**
     * Gets the target {@link NodeType}s which are used to parse the content
     * tree. Only nodes of this type will be processed by this
     * {@code ContentProcessor}.
     *
     * @return the node types which are processed by this {@code
     *         ContentProcessor}
     */
    @Override
    final public Set<NodeType> getTargetTypes() {

        // Builds a new set on every call; callers get equal but distinct read-only sets.
        return Collections
                .unmodifiableSet(
                        new HashSet<>(
                                Arrays.asList(
                                        new NodeType[] { NodeType.ASSESSMENT,
                                                NodeType.SECTION })));
    }

}

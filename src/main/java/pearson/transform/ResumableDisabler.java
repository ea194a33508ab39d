package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * A transformer which marks the target node's assessment as not resumable
 * after it has ended.
 */
public final class ResumableDisabler implements NodeTransform {

    /**
     * Creates a new instance.
     */
    public ResumableDisabler() {}

    /**
     * Sets the flag unconditionally, whatever the node's type, and returns the same instance
     * mutated in place rather than a copy.
     */
    @Override
    public final ContentNode perform(final ContentNode node) {

        node.setAttribute(AttributeKey.END_ASSESSMENT_RESUMABLE, Boolean.FALSE);
        return node;
    }

}

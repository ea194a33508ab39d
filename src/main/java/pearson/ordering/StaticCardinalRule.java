package pearson.ordering;

import static pearson.ordering.NodeRules.requireBranch;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Third rule: Determines if the section has a static cardinal
 * 
 * If so then maxSelectCount should be equal to the static cardinal number.
 * 
 * If not, this rule returns -1; allowing another rule to try to make the determination.
 */
final class StaticCardinalRule implements Rule {

    /**
     * {@inheritDoc}
     * 
     * If the node has a static cardinal number emit that value. And if it is not present, return -1;
     */
    @Override
    public final int applyRule(ContentNode node) {
        requireBranch(node);

        Integer staticCardinal;

        // Third rule; zero is a valid static cardinal, only a missing one returns -1.
        if ((staticCardinal = (Integer) node.getAttribute(AttributeKey.STATIC_CARDINAL)) == null) {
            return -1;
        }

        return staticCardinal.intValue();
    }

}

package pearson.ordering;

import static pearson.ordering.NodeRules.requireBranch;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/** The first rule: selection sets */
final class SelectionSetRule implements Rule {

    /**
     * The first rule: Is this section a selection set. To determine this, this rule call checks if section has the attribute {@link
     * AttributeKey#SELECTION_SET} set as <code>true</code>. If so, then return maxSelectCount as computed by {@link NodeRules#countPreSelected(ContentNode)}.
     * If the attribute is not set as <code>true</code>, return -1.
     */
    @Override
    public final int applyRule(ContentNode node) {

        // First rule: when the flag is false it returns -1 so later rules are tried.
        requireBranch(node);
        // if selection set is true, then MaxSelectCount = preselected count. Otherwise return -1.
        int maxCount = -1;
        // A node without SELECTION_SET is treated as not being a selection set.
        if (Boolean.TRUE.equals(node.getAttribute(AttributeKey.SELECTION_SET))) {
            maxCount = NodeRules.countPreSelected(node);
        }
        return maxCount;
    }

}

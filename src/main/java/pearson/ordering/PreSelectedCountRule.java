package pearson.ordering;

import static pearson.ordering.NodeRules.requireBranch;

import vue.exam.core.content.ContentNode;

/** The "default" rule -- compute a count from preselection data */
final class PreSelectedCountRule implements Rule {

    @Override
    public final int applyRule(ContentNode node) {
        // Throws IllegalArgumentException for a non-branch, so it never reaches countPreSelected
        // with an item or reference.
        requireBranch(node);
        return NodeRules.countPreSelected(node);
    }

}

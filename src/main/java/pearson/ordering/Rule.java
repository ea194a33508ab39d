package pearson.ordering;

import vue.exam.core.content.ContentNode;

/** A rule that can be applied to a ContentNode to determine properties. */
interface Rule {

    /**
     * Applies a rule to a {@link ContentNode} and returns some property of the node as the returning value.
     * 
     * @param node
     *            Section on which rule will be applied
     * @return A non negative value that will be set to max_select_count on node for which it was applied, or a negative value if the rule does not
     *         apply.
     */
    int applyRule(ContentNode node);

}

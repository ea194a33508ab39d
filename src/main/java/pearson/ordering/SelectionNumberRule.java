/*
 * Second rule tried: the node's selection number, or -1 when unset, letting later rules decide.
 */
package pearson.ordering;

import vue.exam.core.content.ContentNode;

final class SelectionNumberRule implements Rule {

    @Override
    public final int applyRule(ContentNode node) {
        return NodeRules.getSelectionNumber(node);
    }

}

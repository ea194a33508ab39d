package pearson.ordering;

import vue.exam.core.content.ContentNode;

/**
 * Fourth rule: Determines if section is of type ActAdaptive or not.
 */
final class ActAdaptiveRule implements Rule {

    /**
     * Returns a value of <code>1</code> if the ordering type for <code>node</code> is "ACT Adaptive". Likewise, this returns <code>-1</code> if the
     * ordering type is not "ACT Adaptive".
     * 
     * @param node
     *            the node for which maxSelectedCount is to be calculated
     * @return <code>1</code> for "ACT Adaptive" ordering, <code>-1</code> otherwise
     */
    @Override
    public final int applyRule(ContentNode node) {
        // Fourth rule, after static cardinal; only reached if the earlier rules all returned -1.
        int maxSelectCount = -1;

        // if it is ACT Adaptive, then MaxSelectCount = 1. Otherwise return -1 to ensure another rule is executed.
        if (NodeRules.isACTAdaptiveOrdering(node)) {
            // An ACT Adaptive section offers one choice at a time, so its count is 1.
            maxSelectCount = 1;
        }

        return maxSelectCount;
    }

}

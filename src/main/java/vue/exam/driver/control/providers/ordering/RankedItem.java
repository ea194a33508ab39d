/*
 * Abstract base holding one non-null ranked node, through which selectors read rank, eligibility
 * and node. Subclasses supply the statistics that comparators and debug logging use, and toString
 * shows the node's content name.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import pearson.ranking.RankedNode;

import vue.exam.driver.control.sequencing.ItemMetadata;

public abstract class RankedItem {
    private final RankedNode rankedNode;

    protected RankedItem(RankedNode rankedNode) {
        Validator.requireNonNull("rankedNode", rankedNode);

        this.rankedNode = rankedNode;
    }

    public RankedNode getRankedNode() {
        return this.rankedNode;
    }

    public abstract ItemMetadata getIrtStatistics();

    @Override
    public String toString() {
        return this.rankedNode.getNode().getContentName();
    }
}

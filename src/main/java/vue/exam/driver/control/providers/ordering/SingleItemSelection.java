/*
 * A RankedItem that carries only its ranked node, used by CaseStudyOrdering; asking it for
 * statistics throws UnsupportedOperationException.
 */
package vue.exam.driver.control.providers.ordering;

import pearson.ranking.RankedNode;

import vue.exam.driver.control.sequencing.ItemMetadata;

final class SingleItemSelection extends RankedItem {

    SingleItemSelection(RankedNode node) {
        super(node);
    }

    @Override
    public final ItemMetadata getIrtStatistics() {
        throw new UnsupportedOperationException();
    }
}

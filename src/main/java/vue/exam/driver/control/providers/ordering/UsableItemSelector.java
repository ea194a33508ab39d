/*
 * Wraps the item nodes of a ranked-node collection as IrtRankedNode items and offers them all as
 * one unit. The constructor resolves reference nodes through the exam store and keeps only those
 * that resolve to ITEM nodes. Each kept node is paired with metadata loaded by its content key.
 * select returns a fresh copy of the list, consume only checks membership, and getNodeSize always
 * reports 1.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pearson.ranking.RankedNode;

import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.sequencing.ItemMetadata;

final class UsableItemSelector implements ContentBalancer {

    private final List<RankedItem> rankedItems;

    /**
     * @param usableNodes the non case study items.
     * @param examStore   the exam store.
     * @param mdStore     the metadata store.
     */
    UsableItemSelector(final Collection<RankedNode> usableNodes, final ContentRepository examStore, MetadataProvider mdStore) {
        Validator.requireNonNull("usableNodes", (Object) usableNodes);
        Validator.requireNonNull("examStore", examStore);
        Validator.requireNonNull("mdStore", mdStore);
        // Capacity is the input size; non-item nodes are dropped, so the list may end up shorter.
        rankedItems = new ArrayList<RankedItem>(usableNodes.size());
        for (final RankedNode rankedNode : usableNodes) {
            final ContentNode pn = rankedNode.getNode();
            ContentNode testNode;
            if (pn.getType() == NodeType.REFERENCE) {
                try {
                    // Reference nodes are replaced by the content they point to; a
                    // ContentException2 is rethrown unchecked, aborting construction.
                    testNode = examStore.readReferencedContent(pn, false, false);
                } catch (final ContentException2 ce) {
                    throw new RuntimeException(ce);
                }
            } else {
                testNode = pn;
            }
            // Nodes of any other type are skipped.
            if (NodeType.ITEM.equals(testNode.getType())) {

                ItemMetadata stats = new ItemMetadata(testNode.getContentKey(), mdStore);
                RankedItem irtItem = new IrtRankedNode(rankedNode, stats);
                rankedItems.add(irtItem);
            }
        }
    }


    @Override
    public final void consume(final ContentNode node) {
        for (RankedItem rankedNode : rankedItems) {
            // Matches on the wrapped ContentNode's equals; nothing is removed, so the same node
            // may be consumed repeatedly.
            if (rankedNode.getRankedNode().getNode().equals(node)) {
                return;
            }
        }
        throw new IllegalArgumentException("Consumed node that is not a member of the non case study items.");
    }

    @Override
    public final int getNodeSize() {
        // Constant 1, no matter how many items exist or were consumed.
        return 1;
    }

    @Override
    public final List<RankedItem> select() {
        // Returns a copy so callers can reorder or remove entries without changing the stored
        // list.
        return new ArrayList<RankedItem>(rankedItems);
    }

}

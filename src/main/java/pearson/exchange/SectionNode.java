/*
 * Represents one section of the delivered exam as a tree node. It holds the runtime node, the
 * delivery position, the items the section contains, and links to its parent and child sections.
 * The count methods tally the section's own items by their presentation, completion, scoring and
 * correctness flags. getCardinalSum adds up selection cardinals over the whole subtree.
 */
package pearson.exchange;

import java.util.Collection;
import java.util.LinkedList;

import vue.exam.driver.control.providers.SelectionState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.SequenceItem;

public final class SectionNode {
    private final int deliveryPosition;
    /**
     * Holds the items counted by the getNumber methods. It starts empty, and this class never adds
     * to it.
     */
    final Collection<SequenceItem> items = new LinkedList<SequenceItem>();

    private final RuntimeNode runtimeNode;


    /**
     * Parent and children are package-private and assigned from outside this class; parent stays
     * null unless assigned.
     */
    SectionNode parent;
    final Collection<SectionNode> children = new LinkedList<SectionNode>();

    SectionNode(RuntimeNode runtimeNode, int deliveryPosition) {
        this.runtimeNode = runtimeNode;
        this.deliveryPosition = deliveryPosition;
    }

    /**
     * Adds this node's own cardinal to each child's subtree sum and skips children whose sum is
     * null. The result is null only when neither this node nor any descendant has a cardinal. For
     * example, own null with children 3 and null gives 3; own 2 with children 3 and 4 gives 9.
     */
    public final Integer getCardinalSum() {
        SelectionState serviceProvider = this.runtimeNode.getServiceProvider(SelectionState.class);
        Integer cardinalSum = serviceProvider.getCardinal();

        for (SectionNode child : this.children) {
            SectionNode section = child;
            if (section.getCardinalSum() == null) continue;
            if (cardinalSum == null) {
                cardinalSum = 0;
            }
            cardinalSum = cardinalSum + section.getCardinalSum();
        }

        return cardinalSum;
    }

    public final int getDeliveryPosition() {
        return this.deliveryPosition;
    }

    /**
     * Uses the subtree cardinal sum when there is one. It falls back to this node's local maximum
     * select count only when no cardinal exists anywhere in the subtree.
     */
    public final Integer getMaxSelectedCount() {
        if (this.getCardinalSum() != null) {
            return this.getCardinalSum();
        }
        SelectionState serviceProvider = this.runtimeNode.getServiceProvider(SelectionState.class);
        return serviceProvider.getLocalMaxSelectCount();
    }

    public final int getNumberCorrect() {
        int correct = 0;
        for (SequenceItem item : this.items) {
            SequenceItem sequenceItem = item;
            // An item counts as correct only when it is presented, complete, scored and correct.
            if (!sequenceItem.isPresented() || !sequenceItem.isComplete() || !sequenceItem.isScored() || !sequenceItem.isCorrect()) continue;
            ++correct;
        }
        return correct;
    }

    public final int getNumberIncorrect() {
        int incorrect = 0;
        for (SequenceItem item : this.items) {
            SequenceItem sequenceItem = item;
            // Counts presented, scored items that were not skipped and are not both complete and
            // correct, so an incomplete item counts as incorrect.
            if (!sequenceItem.isPresented() || !sequenceItem.isScored() || sequenceItem.isSkipped() || sequenceItem.isComplete() && sequenceItem.isCorrect() && sequenceItem.isComplete()) continue;
            ++incorrect;
        }
        return incorrect;
    }

    public final int getNumberSkipped() {
        int skipped = 0;
        for (SequenceItem item : this.items) {
            SequenceItem sequenceItem = item;
            // Unscored items are left out even when skipped; getNumberUnscored counts those
            // instead.
            if (!sequenceItem.isSkipped() || !sequenceItem.isScored()) continue;
            ++skipped;
        }
        return skipped;
    }

    public final int getNumberUnscored() {
        int unscored = 0;
        for (SequenceItem item : this.items) {
            SequenceItem sequenceItem = item;
            if (sequenceItem.isScored()) continue;
            ++unscored;
        }
        return unscored;
    }

    public final SectionNode getParent() {
        return this.parent;
    }

    public final RuntimeNode getRuntimeNode() {
        return this.runtimeNode;
    }

    public final boolean isScored() {
        return this.runtimeNode.isScored();
    }
}

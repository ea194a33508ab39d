package pearson.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Related ContentNode: Given a ContentNode that has had its ordering specification field(s) assigned, computes how many children it thinks might appear in
 * a test-taker's version across multiple instances of the content. The max_count (highest possible) is used by default. Does not add up the max counts of
 * *all* of the children if there are any restrictions that will limit how many will ever appear at one time.
 * 
 * {@literal REFERENCE} nodes pointing to {@literal ITEM} nodes are also allowed as input.
 */
public class ChildCount implements Comparable {

    /** Set at construction; the computed child count of the node */
    private final int count;

    /**
     * Computes a ChildCount instance based with the max count bias as this instance's value
     * 
     * @param node
     *            Must be a single node of {@link NodeType#ASSESSMENT}, {@link NodeType#SECTION}, or {@link NodeType#ITEM}
     */
    public ChildCount(ContentNode node) {
        this(node, CountBias.MAX_COUNT);
    }

    /**
     * Constructor, given a ContentNode that has had its ordering specification field(s) assigned.
     * 
     * @param node
     *            Must be a single node of {@link NodeType#ASSESSMENT}, {@link NodeType#SECTION}, or {@link NodeType#ITEM}
     * @param bias
     *            Either {@link CountBias#MIN_COUNT} which results in computing how many children are guaranteed to be on the leaf sequence or {@link
     *            CountBias#MAX_COUNT} which results in computing how many children could be on the sequence in the best case.
     */
    public ChildCount(ContentNode node, CountBias bias) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("bias", bias);
        // Item references count as leaves, same as items; any other type is rejected.
        if (NodeType.ITEM.equals(node.getType()) || NodeRules.isBranch(node) || NodeRules.isItemReference(node)) {
            this.count = computeCount(node, bias);
        } else {
            throw new IllegalArgumentException("Required a node of type ITEM, SECTION, or ASSESSMENT, found " + node.getType().getLabel());
        }
    }

    /**
     * Computes the count as described in the {@link #ChildCount(ContentNode, CountBias)} constructor's javadoc.
     * 
     * @param node
     *            Must be a single node of {@link NodeType#ASSESSMENT}, {@link NodeType#SECTION}, or {@link NodeType#ITEM}
     * @param bias
     *            {@link CountBias#MIN_COUNT} for the minimum number of leaves guaranteed to be presented, {@link CountBias#MAX_COUNT} for the maximum
     *            possible number of leaves which *may* be presented
     * @return the computed count
     */
    private static int computeCount(ContentNode node, CountBias bias) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("bias", bias);

        // Take care of all trivial computations at the top so we can have the convenience of unconditional math throughout the rest of the code.
        int count, selectionNumber, preSelectCount;

        // The max count of a leaf is 1
        if (!isBranch(node)) {
            count = 1;
        }

        // A branch that is not collapsible (an assessment or a KEEP_TOGETHER section) counts as 1
        else if (!NodeRules.isCollapsible(node)) {
            count = 1;
        }

        // An explicit selection number is the count
        else if ((selectionNumber = NodeRules.getSelectionNumber(node)) >= 0) {
            count = selectionNumber;
        }

        // Branch without a selection number
        else {

            // Get a list of children for processing
            preSelectCount = NodeRules.getPreSelectionNumber(node);
            List<ContentNode> childNodes = new ArrayList<ContentNode>(node.getChildren());
            List<ChildCount> children = new ArrayList<ChildCount>();

            for (ContentNode kid : childNodes) {
                // Recursive, so the whole subtree is counted with the same bias.
                ChildCount kidChildCount = new ChildCount(kid, bias);
                children.add(kidChildCount);
            }

            // Sort in descending order of count for the max bias, ascending for the min bias
            if (CountBias.MAX_COUNT.equals(bias)) {
                // MAX takes the largest children first, MIN the smallest, so the preselect prefix
                // gives the best or worst case. Example: counts 3,1,2 with preselect 2 give 5 for
                // MAX, 3 for MIN.
                Collections.sort(children, Collections.reverseOrder());
            } else {
                Collections.sort(children);
            }

            // an "x@" where x is less than the number of children need only iterate through the the first x children.
            int howManyNodes = (preSelectCount < 0 ? children.size() : Math.min(preSelectCount, children.size()));
            count = 0;
            for (int c = 0; c < howManyNodes; c++) {

                ChildCount anyChild = children.get(c);
                count += anyChild.getCount();
            }
        }

        return count;
    }

    private static boolean isBranch(ContentNode node) {
        return NodeRules.isBranch(node);
    }

    /**
     * Provides the "natural ordering" of children by ascending count
     */
    @Override
    public int compareTo(Object o) {
        if (o == null) {
            throw new NullPointerException("Null: o");
        }

        ChildCount other = (ChildCount) o;
        // Order is by count only; equal counts compare as 0, matching equals.
        return ((Integer) getCount()).compareTo(other.getCount());
    }

    /** Getter for <code>count</code> */
    public int getCount() {
        return count;
    }

    /** Implement equals(Object) */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChildCount)) {
            return false;
        }
        ChildCount other = (ChildCount) o;
        // Two instances are equal whenever their counts match, whatever node they came from.
        if (this.getCount() == other.getCount()) {
            return true;
        }
        return false;
    }

    /** Implement hashCode() */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + this.getCount();

        return result;
    }

}

package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.HashSet;

import pearson.logging.LogConfig;
import pearson.eligibility.SelectionNode;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * A one use object to handle a target select count constraint.
 *
 */
final class SelectCountAdjuster {

    /**
     * Convenience method that computes the adjustment factor of the items controlled by this adjuster
     *
     * @param adjustment the adjustment factor
     * @param count the current count
     * @param minCount the minimum count for no adjustment
     * @param maxCount the count at and above which the positive adjustment applies
     *
     * @return the negative of adjustment if count < min, adjustment if count >= max, zero otherwise
     */
    private static int computeAdjustment(int adjustment, int count, int minCount, int maxCount) {
        // Example with min 2, max 5, adjustment 10: count 1 gives -10, counts 2 to 4 give 0, count
        // 5 or more gives 10. When min equals max no count yields zero.
        return (count < minCount) ? -adjustment : ((count >= maxCount) ? adjustment : 0);
    }

    /** The value by which matching keys are to be adjusted, when appropriate */
    private int adjustmentAmount;

    /**  The current adjustment */
    private int adjustment;

    /** The metadata group evaluated */
    private String metadataKey;

    /** The metadata value evaluated */
    private String expectedValue;

    /** All item and section keys that match the metadata */
    private final Collection<ContentKey> matchingKeys = new HashSet<ContentKey>();

    /** The maximum allowed selection count */
    private int maxCount;

    /** The minimum allowed selection count */
    private int minCount;

    /** All item and section keys that have been selected */
    private final Collection<ContentKey> countedKeys = new HashSet<ContentKey>();

    /**
     * The number of matching item that are known to have been selected
     */
    private int selectedCount = 0;

    /**
     * Constructor.
     *
     * @param metadataKey
     * @param expectedValue
     * @param adjustment
     * @param minCount
     * @param maxCount
     *
     * @throws IllegalArgumentException if any parameter is invalid.
     */
    SelectCountAdjuster(String metadataKey, String expectedValue, int adjustment, int minCount, int maxCount) {
        Validator.requireNotEmpty("metadataKey", metadataKey);
        Validator.requireNotEmpty("expectedValue", expectedValue);

        // Together with the next check the adjustment must be strictly positive, so the Math.abs
        // below never changes the value.
        Validator.requireNonZero("adjustment", adjustment);
        Validator.requireNonNegative("adjustment", adjustment);
        Validator.requireNonNegative("minCount", minCount);
        Validator.requireNonNegative("maxCount", maxCount);

        // Equal bounds are accepted; the message wording does not match the condition that is
        // tested.
        if (minCount > maxCount) {
            throw new IllegalArgumentException("minCount must be greater than maxCount");
        }

        adjustmentAmount = Math.abs(adjustment);
        this.metadataKey = metadataKey;
        this.expectedValue = expectedValue;
        this.maxCount = maxCount;
        this.minCount = minCount;

        // The selected count is still zero here, so the starting adjustment is negative whenever
        // minCount is above zero.
        this.adjustment = computeAdjustment(adjustment, selectedCount, minCount, maxCount);
    }

    /**
     * Called by client
     *
     * @param selectionNode the item or section just selected.
     */
    final void onNodeSelected(ContentNode selectionNode) {
        ContentKey key = selectionNode.getContentKey();
        // Only registered keys count, and each key counts once: selecting the same node again
        // leaves the count and adjustment unchanged.
        if (matchingKeys.contains(key) && countedKeys.add(key)) {

            ++selectedCount;
            adjustment = computeAdjustment(adjustmentAmount, selectedCount, minCount, maxCount);

            if (LogConfig.isDebugEnabled()) {
                StringBuilder message = new StringBuilder();
                message.append("Select count for nodes with a '").append(metadataKey).append("' metadata value of '");
                message.append(expectedValue).append("' is now ").append(selectedCount).append(", adjustment value is now ");
                message.append(adjustment).append(". Expecting ").append(minCount).append(" to ").append(maxCount).append(" nodes to be selected.");
                message.append(" Responsible ");
                message.append((selectionNode.getContentType() == NodeType.ITEM) ? "Item" : "Section").append(" is ");
                message.append(selectionNode.getContentName());

                RangeRankAdjuster.LOGGER.debug(message.toString());
            }
        }
    }

    /**
     * Applies the adjustment managed by this object, reading the node's {@link SelectionNode#getAdjustment()} value and
     * accumulating through {@link SelectionNode#setAdjustment(int)}.
     *
     * @param node the node to which the adjustment of this adjuster should be applied.
     */
    final void applyAdjustment(SelectionNode node) {
        // Adds to the node's existing value rather than replacing it, so several adjusters on one
        // node accumulate.
        if ((adjustment != 0) && matchingKeys.contains(node.getKey())) {
            node.setAdjustment(node.getAdjustment() + adjustment);
        }
    }

    /**
     * Registers the specified node if its metadata values contain the expected value.
     *
     * @param node the item or section to register
     * @param values the list of metadata values assigned to the node.
     */
    public final void registerDescendent(ContentNode node, Collection values) {
        // Registration must happen before selections are reported; a node selected before it was
        // registered is never counted.
        if (values.contains(expectedValue) && matchingKeys.add(node.getContentKey()) && LogConfig.isDebugEnabled()) {
            StringBuilder message = new StringBuilder();
            message.append((node.getContentType() == NodeType.ITEM) ? "Item" : "Section").append(" \"").append(node.getContentName());
            message.append("\" added to rank adjuster for nodes with a '").append(metadataKey).append("' metadata value of '");
            message.append(expectedValue).append("'.");
            RangeRankAdjuster.LOGGER.debug(message.toString());
        }
    }
} // class SelectCountAdjuster

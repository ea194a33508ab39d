package vue.exam.core.content;

/**
 * A simple wrapper class that wraps a tab order number and node name.
 */

public final class TabOrderEntry implements Comparable<TabOrderEntry> {

    //The node that this entry wraps
    private final ContentNode node;
    
    /**
     * Constructs a TabOrderEntry that wraps the provided ContentNode.
     * @param node The ContentNode that the TabOrderEntry wraps.
     */
    public TabOrderEntry(final ContentNode node) {
        this.node = node;
    }

    /**
     * Compares two TabOrderEntry objects
     * @return if the tab order of the compared entries are less than,
     * equal to or greater than zero
     */
    @Override
    public final int compareTo(final TabOrderEntry entry) {
        //get the tab order from both entries
        final int myTabOrder = (Integer) node.getAttribute(AttributeKey.TAB_ORDER);
        final int theirTabOrder = (Integer) entry.node.getAttribute(AttributeKey.TAB_ORDER);

        if (myTabOrder > theirTabOrder) {
            return 1;
        } else if (myTabOrder < theirTabOrder) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Gets the node name for this TabOrderEntry
     * @return the node name
     */
    final String getName() {
        return node.getName();
    }

    /**
     * Gets the tab order for this TabOrderEntry
     * @return the tab order
     */
    final int getTabOrder() {
        return (Integer) node.getAttribute(AttributeKey.TAB_ORDER);
    }
}

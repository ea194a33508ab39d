package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;

/**
 * Tracks contentNodes that have been selected.
 */
public interface SelectionTracker {
    /**
     * Marks the given selection as the active one.
     */
    void activate(ContentNode selection);

    /**
     * Gives the adjustment applied for the given parent.
     */
    int getAdjustment(ContentNode parent);

    void addSelected(ContentNode item);
}

package pearson.swing2;

/**
 * Guards selection in a selectable component.
 */
public interface SelectionGuard {
    /**
     * Returns true if the selection may be changed.
     */
    boolean isSelectionAllowed();
}

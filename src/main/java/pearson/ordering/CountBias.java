package pearson.ordering;

/**
 * Used when computing the <code>maxSelection</code> attributes of selection sets. Used in {@link ChildCount}.
 */
public enum CountBias {
    /** Tells the {@link ChildCount} constructor to calculate the lowest possible child count for a branch node  */
    MIN_COUNT,

    /** Tells the {@link ChildCount} constructor to calculate the highest possible child count for a branch node  */
    MAX_COUNT
}

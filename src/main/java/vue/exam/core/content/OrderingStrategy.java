package vue.exam.core.content;

import java.util.NoSuchElementException;

/**
 * Ordering strategies, looked up by their string form.
 */
public enum OrderingStrategy {

   /**
    * The string form here, not the constant name, is what fromString matches against.
    */
   CQOUT("cqout"),

   /** Begin with an empty collection of available objects. */
   EMPTY_OBJECT_BANK("empty_bank");

    private final String description;

    private OrderingStrategy(final String desc) {
        description = desc;
    }

    /**
     * Returns an ordering type based on a given string name.
     *
     * @param orderName the ordering string
     * @return the respective ordering type based on name
     * @throws NoSuchElementException the ordering string provided does not match an enum member
     */
    public static OrderingStrategy fromString(final String orderName) {
        // Matching ignores letter case and uses the string form, so "EMPTY_BANK" finds
        // EMPTY_OBJECT_BANK and a null name finds nothing.
        for (final OrderingStrategy strategy : values()) {
            if (strategy.toString().equalsIgnoreCase(orderName)) {
                return strategy;
            }
        }
        // No default exists, so an unmatched or null name always throws.
        throw new NoSuchElementException(orderName);
    }

    /**
     * Returns a literal string representing an ordering strategy.
     */
    @Override
    public final String toString() {
        return description;
    }
}

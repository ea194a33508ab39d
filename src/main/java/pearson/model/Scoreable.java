package pearson.model;

/**
 * Implemented by classes that provide capability for being scored. Provides {@code boolean isScored()} which returns a value indicating if the item has
 * been scored.
 */

public interface Scoreable {

    /**
     * Returns true if the item has been scored.
     */
    boolean isScored();
}

package pearson.model;

/**
 * Supports conversion to a String representation.
 */
public interface ValueProvider {
    /**
     * Returns this object's value as a String.
     */
    String valueAsString();
}

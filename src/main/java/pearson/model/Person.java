package pearson.model;

/**
 * Provides a person's full name and secondary ID.
 */
public interface Person {
    /**
     * Secondary identifier alongside the full name.
     */
    String getSecondaryID();

    String getFullName();
}

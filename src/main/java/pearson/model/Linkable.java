package pearson.model;

/**
 * Marker interface for linkable objects.
 */
public interface Linkable {
}

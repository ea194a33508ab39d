package pearson.model;

/**
 * Marker interface for reportable objects.
 */
public interface Reportable {
}

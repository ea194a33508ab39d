package pearson.model;

/**
 * Marker interface for objects that carry attributes.
 */
public interface Attributed {
}

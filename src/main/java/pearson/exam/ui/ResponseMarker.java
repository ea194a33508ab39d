package pearson.exam.ui;

/**
 * Marker interface.
 */
public interface ResponseMarker {
}

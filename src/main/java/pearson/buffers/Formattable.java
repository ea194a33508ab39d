package pearson.buffers;

/**
 * Marker interface for formattable objects.
 */
public interface Formattable {
}

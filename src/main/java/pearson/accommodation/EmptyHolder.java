package pearson.accommodation;

/**
 * An empty class.
 */
final class EmptyHolder {
}

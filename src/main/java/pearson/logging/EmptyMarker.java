package pearson.logging;

/**
 * An empty class.
 */
final class EmptyMarker {

  /**
   * Creates an instance.
   */
  EmptyMarker() {
  }
}

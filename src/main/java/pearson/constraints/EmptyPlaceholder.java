package pearson.constraints;

/**
 * An empty package-private placeholder class.
 */
class EmptyPlaceholder {
}

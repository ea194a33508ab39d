package pearson.repository;

/**
 * Thrown when no search strategy is available for locating a resource.
 *
 */
@SuppressWarnings("serial")
public final class NoSearchStrategyException extends RepositoryException {

  public NoSearchStrategyException(final String message) {

    // As a RepositoryException, this is caught by handlers written for repository failures in
    // general.
    super(message);
  }
}

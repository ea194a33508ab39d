/*
 * Unchecked repository failure, built from a message, a cause or both; callers need not declare
 * it.
 */
package pearson.repository;

@SuppressWarnings("serial")
public class RepositoryException extends RuntimeException {

  public RepositoryException(String msg) {
    super(msg);
  }
  public RepositoryException(Throwable cause) { super(cause); }
  public RepositoryException(String msg, Throwable cause) {
    super(msg, cause);
  }
}

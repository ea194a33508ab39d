package pearson.notice;

/**
 * A contract for objects that carry an error or nonerror status.
 *
 */
public interface Flagged {

  /**
   * Returns a value that indicates if this instance represents an error or
   * nonerror status.
   *
   * @return {@code true} if, and only if, the instance represents an error
   * status of some kind
   */
  boolean isError();
}

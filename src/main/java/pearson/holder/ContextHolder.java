package pearson.holder;

import pearson.model2.Node2;

/**
 * A holder of a {@code Node2}.
 */
public final class ContextHolder {

  /**
   * The node given at construction; it is never reassigned.
   */
  private final Node2 session;

  /**
   * Creates an instance.
   *
   * @param sess the held node
   */
  public ContextHolder(Node2 sess) {
    session = sess;
  }
}

package pearson.holder;

import pearson.model2.Node2;

/**
 * A holder of a {@code Node2}.
 */
public final class ParentHolder {

  /**
   * The node given at construction; it is never reassigned.
   */
  private final Node2 session;

  /**
   * Creates an instance.
   *
   * @param session1 the held node
   */
  public ParentHolder(Node2 session1) {
    session = session1;
  }
}

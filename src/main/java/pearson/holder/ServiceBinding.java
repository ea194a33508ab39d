package pearson.holder;

import pearson.model2.Attribute;
import pearson.model2.Node2;

/**
 * A holder of the values for a binding between a {@code Node2} and an
 * {@code Attribute}.
 */
public final class ServiceBinding {

  /**
   * The bound value, stored as given with no null check.
   */
  private final Object value;

  private final Attribute attribute;

  /**
   * The node side of the binding; all three fields are set once in the constructor.
   */
  private final Node2 session;

  /**
   * Creates an instance.
   *
   * @param session1 the node
   * @param attribute1 the attribute
   * @param value1 the bound value
   */
  public ServiceBinding(Node2 session1, Attribute attribute1, Object value1) {
    // Arguments are stored without validation, so any of them may be null.
    session = session1;
    attribute = attribute1;
    value = value1;
  }
}

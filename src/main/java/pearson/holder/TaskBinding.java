package pearson.holder;

import pearson.model2.Attribute;
import pearson.model2.Node2;

/**
 * A holder of the values for a keyed binding between a {@code Node2} and an
 * {@code Attribute}.
 */
public final class TaskBinding {


    /**
     * Each field is final and set once, so an instance never changes after construction.
     */
    private final Attribute attribute;

  private final Object value;

  /**
   * The key is stored alongside the attribute and value and may be null.
   */
  private final Object key;

  private final Node2 session;

  /**
   * Creates an instance.
   *
   * @param e the node
   * @param attribute1 the attribute
   * @param key1 the key
   * @param value1 the bound value
   */
  public TaskBinding(Node2 e, Attribute attribute1, Object key1, Object value1) {
    // No argument is checked, so null values pass through unchanged.
    session = e;
    attribute = attribute1;
    key = key1;
    value = value1;
  }
}

package pearson.holder;

import pearson.model2.Attribute;
import pearson.model2.Node2;

/**
 * A holder of the values for a counted binding between a {@code Node2} and an
 * {@code Attribute}.
 */
public final class CountedBinding {

    private final Attribute attribute;
    /**
     * The count is stored as given, so zero or negative values are accepted.
     */
    private final int count;
    private final Node2 session;
    private final Object value;
    /**
     * Creates an instance.
     *
     * @param e the node
     * @param attribute1 the attribute object
     * @param value1 the bound value
     * @param count1 the count
     */
    public CountedBinding(Node2 e, Attribute attribute1, Object value1, int count1) {
        // No argument is checked; each field is assigned exactly once.
        session = e;
        attribute = attribute1;
        value = value1;
        count = count1;
    }
}

package pearson.model2;

/**
 * Base design interface for the key of an key/value pair.
 **/
public interface Attribute {

    /**
     * Get the id of this key. The id must be unique in the containing
     * key type.
     */
    int getId();

    /**
     * Get the label for this key type intended to be displayed to users.
     */
    String getLabel();

    /**
     * Get the internal name for this key. This name must be unique in the
     * containing key type.
     */
    String getName();

    /**
     * The expected value types for the value associated with this key.
     */
    Class<?> getValueType();

    /**
     * Get the default value for this key. If this value is null, then
     * there is either no default value or null is the default value for this
     * key.
     */
    Object getDefault();

}

package vue.exam.core.script.api;

import java.util.Set;

/**
 * A Groupable object is a scriptable object that allows for arbitrary access by name to key/value pairs of data. These
 * are commonly referred to as "variables" in this context, but there is no API dependency on such terminology.
 */
public interface Groupable extends Scriptable {

    /**
     * Returns the friendly name of this item.
     *
     * @return The name of this item.
     */
    String getName();

    /**
     * Gets all variables of this object.
     *
     * @return The immutable variable collection, or an empty collection.
     */
    Set<ImmutableVariable> getVariables();
}

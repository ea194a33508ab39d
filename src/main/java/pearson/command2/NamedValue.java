package pearson.command2;

/**
 * <p>Indicates an object that can be described by an
 * <code>Enumeration</code> construct and associated with a command
 * in an application.</p>
 *
 * <p>The application developer needs to implement this interface for
 * an existing class with a defined identity functionality. This
 * enables the developer to implement the description of the object
 * without having to construct and derive methods in this class.</p>
 *
 * @param <T> Defines the enumeration element that is in the application.
 */
public interface NamedValue<T extends Enum<T>> {
    /**
     * <p>Enumeration description component with an object.</p>
     *
     * @return A description with the object as an enumeration.
     */
    Enum<T> getName();
}

package pearson.command2;

/**
 * <p>Encapsulates named value as an enumeration element and a method
 * to carry out an action in the application.</p>
 *
 * <p>Each application can use the <code>Enum</code> construct to
 * identify various commands in the application. The entity
 * carrying out the command in the application can be described by a
 * class implementing this interface that has a defining enumeration
 * declared in an <code>Enum</code> declaration.</p>
 *
 * <p>Two objects of the same class are equal if their enumerations
 * are equal.</p>
 *
 */
public abstract class AbstractNamedValue<T extends Enum<T>> implements NamedValue<T> {
    /** The description as an enumeration element. */
    private final Enum<T> name;

    /**
     * <p>Define a new named value record with the specified description.
     *
     * @param name Describes this named value.
     */
    protected AbstractNamedValue(Enum<T> name) {
        // Equality and hashing dereference the name, so it must never be null.
        if (name == null)
            throw new IllegalArgumentException("name");

        this.name = name;
    }

    /**
     * <p>This object is equal to another object if its definition reference
     * or enumeration name is identical.</p>
     *
     * @param o An object to be compared with this command.
     *
     * @return The object or its enumerations are identical.
     */
    public final boolean equals(Object o) {
        boolean isEqual = false;

        // Only objects of the exact same runtime class can be equal, so two subclasses sharing one
        // enum constant stay unequal.
        if (o == this)
            isEqual = true;
        else if (o != null && getClass() == o.getClass()) {
            NamedValue that = (NamedValue) o;
            // Enum constants are singletons, so this compares constant identity.
            if (name.equals(that.getName()))
                isEqual = true;
        }

        return isEqual;
    }

    /**
     * <p>Retrieve an enumeration describing this element.</p>
     *
     * @return The enumeration element describing this element.
     */
    public Enum<T> getName() {
        return name;
    }

    /**
     * <p>Compute a hash code for this named object.</p>
     *
     * @return A hash code derived from the action enumeration.
     */
    public final int hashCode() {
        // Consistent with equals: equal objects share a name and thus a hash code.
        return name.hashCode();
    }

    /**
     * <p>Text representation of this object enumeration.</p>
     *
     * @return The action enumeration as a description for this object.
     */
    public String toString() {
        // Uses the enum constant's own text, normally its declared name.
        return name.toString();
    }
}

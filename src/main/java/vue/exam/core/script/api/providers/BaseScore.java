package vue.exam.core.script.api.providers;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * A scoring element for providing positive or negative feedback.
 */
public abstract class BaseScore implements Score {

    /** The name of the element. */
    private final String name;

    /** The type of the element's value. */
    private final VariableType type;

    /**
     * Constructor
     * 
     * @param name
     *            the identifier of the scoring element
     * @param type
     *            the type of value associated with this score element
     * @throws IllegalArgumentException
     *             if name or type is null
     */
    protected BaseScore(final String name, final VariableType type) {
        // Both checks run before any field is set, so a subclass never sees a score whose name or
        // type is null.
        if (name == null) {
            throw new IllegalArgumentException("Null: name."); //$NON-NLS-1$
        }
        if (type == null) {
            throw new IllegalArgumentException("Null: type."); //$NON-NLS-1$
        }
        // The name and type are final and set once here, which is why getName and getType can be
        // final and need no locking.
        this.name = name;
        this.type = type;
    }

    /**
     * @see vue.exam.core.script.api.providers.Score#getName()
     */
    @Override
    public final String getName() {
        return name;
    }

    /**
     * @see vue.exam.core.script.api.providers.Score#getType()
     */
    @Override
    public final VariableType getType() {
        return type;
    }

}

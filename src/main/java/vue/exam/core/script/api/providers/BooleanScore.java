package vue.exam.core.script.api.providers;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * A scoring element that holds a Boolean value for providing positive or
 * negative feedback.
 */
public final class BooleanScore extends BaseScore {

    /** The explicit value. */
    private final boolean value;

    /**
     * Constructor
     * 
     * @param name
     *            the identifier of the scoring element
     * @param value
     *            the evaluated value
     */
    public BooleanScore(final String name, final boolean value) {
        // The type is fixed to BOOLEAN by the subclass, so callers cannot pair a boolean value
        // with a wrong type tag.
        super(name, VariableType.BOOLEAN);
        this.value = value;
    }

    /**
     * @see vue.exam.core.script.api.providers.Score#getValue()
     */
    @Override
    public final String getValue() {
        // The value is rendered as "true" or "false", never null.
        return Boolean.toString(value);
    }

}

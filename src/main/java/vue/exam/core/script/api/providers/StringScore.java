package vue.exam.core.script.api.providers;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * A scoring element that holds a String value for providing positive or
 * negative feedback.
 */
public class StringScore extends BaseScore {

    /** The explicit value. */
    private final String value;

    /**
     * Constructor
     * 
     * @param name
     *            the identifier of the scoring element
     * @param value
     *            the evaluated value
     */
    public StringScore(final String name, final String value) {
        // The type is fixed to STRING here. Unlike name, the value is not checked, so it may be
        // null.
        super(name, VariableType.STRING);
        this.value = value;
    }

    /**
     * @see vue.exam.core.script.api.providers.Score#getValue()
     */
    @Override
    public String getValue() {
        // This may return null, since the constructor accepts a null value.
        return value;
    }

}

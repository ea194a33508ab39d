package vue.exam.core.script.api.providers;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * A scoring element for providing positive or negative feedback.
 */
public class IntegerScore extends BaseScore {

    /** The explicit value. */
    private final int value;

    /**
     * Constructor
     * 
     * @param name
     *            the identifier of the scoring element
     * @param value
     *            the evaluated value
     */
    public IntegerScore(final String name, final int value) {
        // The type is fixed to INTEGER here, matching the int value.
        super(name, VariableType.INTEGER);
        this.value = value;
    }

    /**
     * @see vue.exam.core.script.api.providers.Score#getValue()
     */
    @Override
    public String getValue() {
        // Negative values keep their sign, so -5 gives "-5".
        return Integer.toString(value);
    }

}

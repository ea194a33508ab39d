package vue.exam.core.script.api.providers;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * A scoring element that holds a Double value for providing positive or
 * negative feedback.
 */
public final class DoubleScore extends BaseScore {

    /** The explicit value. */
    private final double value;

    /**
     * Constructor
     * 
     * @param name
     *            the identifier of the scoring element
     * @param value
     *            the evaluated value
     */
    public DoubleScore(final String name, final double value) {
        // The type is fixed to DOUBLE here, matching the double value.
        super(name, VariableType.DOUBLE);
        this.value = value;
    }

    /**
     * @see vue.exam.core.script.api.providers.Score#getValue()
     */
    @Override
    public final String getValue() {
        // Special values render as Java spells them, for example "NaN" or "Infinity", and 3.0
        // becomes "3.0", not "3".
        return Double.toString(value);
    }

}

/*
 * Parameter keys for the uniform random theta simulation type: minimum and maximum theta as
 * doubles, and decimal places as an integer from 0 to 10.
 */
package pearson.simulation2;

import java.util.List;

public enum ThetaRangeParameter implements ParameterKey {

    MINIMUM_THETA(Double.class, new TypeValidator()),
    MAXIMUM_THETA(Double.class, new TypeValidator()),
    /**
     * This constant is distinct from the normal theta DECIMAL_PLACES, so each simulation type
     * keeps its own key set.
     */
    DECIMAL_PLACES(Integer.class, new TypeValidator(), new RangeValidator(0, 10));
    private final Class type;
    private final ParameterValidator validator;

    private ThetaRangeParameter(final Class type, final ParameterValidator... validators) {
        this.type = type;
        this.validator = new CompositeValidator(validators);
    }

    @Override
    public final boolean isList() {
        return false;
    }

    @Override
    public final Class getType() {
        return type;
    }

    @Override
    public final List<String> validate(final String value, final String label) {
        return validator.validate(this, value, label);
    }
}

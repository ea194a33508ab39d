/*
 * Parameter keys for the normal random theta simulation type: mean and standard deviation as
 * doubles, and decimal places as an integer from 0 to 10.
 */
package pearson.simulation2;

import java.util.List;

public enum NormalThetaParameter implements ParameterKey {

    MEAN(Double.class, new TypeValidator()),
    STANDARD_DEVIATION(Double.class, new TypeValidator()),
    /**
     * A value of 12 passes the Integer type check but fails the inclusive range, so exactly one
     * message comes back.
     */
    DECIMAL_PLACES(Integer.class, new TypeValidator(), new RangeValidator(0, 10));

    private final Class type;
    private final ParameterValidator validator;

    private NormalThetaParameter(final Class type, final ParameterValidator... validators) {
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

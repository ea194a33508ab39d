/*
 * Parameter keys for the cut score simulation type: three Boolean flags and an integer count,
 * where PREAMBLE_RESPONSE_LIST is the only key stored as a list.
 */
package pearson.simulation2;

import java.util.List;

public enum ScoringParameter implements ParameterKey {

    PREAMBLE_RESPONSE_LIST(Boolean.class, new TypeValidator()),

    /**
     * The non-negative check runs after the type check, so -3 yields one negative-value message
     * while 2.5 yields only the type message.
     */
    CORRECT_COUNT(Integer.class, new TypeValidator(), new NonNegativeValidator()),

    INCLUDE_UNSCORED(Boolean.class, new TypeValidator()),

    RANDOM_DISPERSAL(Boolean.class, new TypeValidator());
    
    private final Class type;
    private final ParameterValidator validator;

    private ScoringParameter(final Class type, final ParameterValidator... validators) {
        this.type = type;
        this.validator = new CompositeValidator(validators);
    }

    @Override
    public final boolean isList() {
        return equals(PREAMBLE_RESPONSE_LIST);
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

/*
 * Parameter keys for the fixed response simulation type, both Boolean, with RESPONSE_LIST as the
 * only key stored as a list.
 */
package pearson.simulation2;

import java.util.List;

public enum ResponseParameter implements ParameterKey {

    DEFAULT_RESPONSE(Boolean.class, new TypeValidator()),

    RESPONSE_LIST(Boolean.class, new TypeValidator());

    private final Class type;
    private final ParameterValidator validator;

    private ResponseParameter(final Class type, final ParameterValidator... validators) {
        this.type = type;
        this.validator = new CompositeValidator(validators);
    }

    @Override
    public final boolean isList() {
        // Comparing with one constant makes RESPONSE_LIST the list key, while DEFAULT_RESPONSE
        // holds a single value.
        return equals(RESPONSE_LIST);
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

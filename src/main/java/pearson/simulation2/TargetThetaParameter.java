/*
 * Single parameter key for the target theta simulation type: one Double value, not a list, checked
 * only for type.
 */
package pearson.simulation2;

import java.util.List;

public enum TargetThetaParameter implements ParameterKey {

    TARGET_THETA(Double.class, new TypeValidator());
    private final Class type;
    private final ParameterValidator validator;

    private TargetThetaParameter(final Class type, final ParameterValidator... validators) {
        this.type = type;
        // Wrapping the lone validator in a composite keeps validation identical in form to the
        // other parameter enums.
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

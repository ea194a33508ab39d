package pearson.validation2;

/**
 * A condition that is met when a child validator of a {@link CompositeValidator} accepts a value.
 * The validator runs only when the condition is evaluated, so a logical operator can skip it.
 */
class ValidationCondition implements Condition {

    /**
     * The owner is taken by the constructor but not kept; only the child, mode and value are
     * needed to evaluate.
     */
    private final ResponseValidator validator;
    private final ValidationMode mode;
    private final String value;

    /**
     * @param owner the composite validator whose child is evaluated.
     * @param validator the child validator.
     * @param mode the validation mode handed to the child.
     * @param value the value handed to the child.
     */
    ValidationCondition(CompositeValidator owner, ResponseValidator validator, ValidationMode mode, String value) {
        this.validator = validator;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public boolean canEvaluate() {
        // Always evaluable, since everything the child needs was captured at construction.
        return true;
    }

    @Override
    public boolean evaluate() {
        // The child runs on every call, so evaluating twice validates twice.
        return this.validator.validate(this.mode, this.value);
    }
}

package pearson.validation2;

import static com.dorlera.util.Validator.requireNotEmpty;

/**
 * A logical operator that provides a {@code true} result if and only if the operand evaluates to {@code false}.
 */
final class NotOperator implements BooleanOperator {

    /**
     * Evaluates the specified operand and returns the inverse boolean value.
     * 
     * @param operands the operands to be evaluated according to the logical operator; must not be {@code null}.
     * 
     * @return {@code true} iff the operand evaluates to {@code false}; {@code false} iff the operand evaluates to {@code true}.
     */
    @Override
    public final boolean evaluate(Condition... operands) {
        requireNotEmpty("operands", operands);
        // NOT takes exactly one operand; an empty array fails in requireNotEmpty and more than one
        // throws here.
        if (operands.length > 1) {
            throw new IllegalArgumentException("Wrong number of parameters");
        }
        if (!operands[0].evaluate()) {
            return true;
        }
        return false;
    }

}

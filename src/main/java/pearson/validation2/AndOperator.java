package pearson.validation2;

import static com.dorlera.util.Validator.requireNotEmpty;

/**
 * A logical operator that provides a {@code true} result iff all operands
 * evaluate to {@code true}.
 */
final class AndOperator implements BooleanOperator {

    /**
     * Evaluates the specified operands according to the semantics of this
     * logical AND operator and returns the computed boolean value.
     * 
     * @param operands the operands to evaluate.
     * 
     * @return {@code true} iff all operands are {@code true}; {@code false} iff
     *         one or more of the operands are false.
     */
    @Override
    public final boolean evaluate(Condition... operands) {
        // An empty operand list throws instead of returning true.
        requireNotEmpty("operands", operands);

        // This stops at the first false operand, so later conditions are not evaluated.
        for (Condition operand : operands) {
            if (!operand.evaluate())
                return false;
        }
        return true;
    }

}

package pearson.validation2;

import static com.dorlera.util.Validator.requireNotEmpty;

/**
 * A logical operator that provides a {@code true} result iff at least one
 * operand evaluates to {@code true}.
 */
final class OrOperator implements BooleanOperator {

    @Override
    public final boolean evaluate(Condition... operands) {
        // An empty operand list throws instead of returning false.
        requireNotEmpty("operands", operands);

        // This stops at the first true operand, so later conditions are not evaluated.
        for (Condition operand : operands) {
            if (operand.evaluate())
                return true;
        }
        return false;
    }

}

package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;

/**
 * A relation used to check that the left operand is not equal to the right operand.
 */
final class NotEqualRelation implements Relation {

    /**
     * Evaluates the specified operands using this relation.
     * 
     * @param leftOperand the left operand.
     * @param rightOperand the right operand.
     * 
     * @return {@code true} if the operands are not equal; {@code false} if the
     *         operands are equal.
     */
    @Override
    public final boolean evaluate(
            @SuppressWarnings("rawtypes") Comparable leftOperand,
            @SuppressWarnings("rawtypes") Comparable rightOperand) {
        requireNonNull("leftOperand", leftOperand);
        requireNonNull("rightOperand", rightOperand);
        // Inequality is decided by compareTo, not equals, so values that compare as 0 count as
        // equal.
        if (leftOperand.compareTo(rightOperand) != 0)
            return true;
        return false;
    }

}

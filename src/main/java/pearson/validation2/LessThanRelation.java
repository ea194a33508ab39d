package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;

/**
 * A relation used to check that the left operand is less than the right operand.
 */
final class LessThanRelation implements Relation {

    /**
     * Indicates whether the left operand is less than the right operand.
     * 
     * @param leftOperand the left operand.
     * @param rightOperand the right operand.
     * 
     * @return {@code true} if the left operand is less than the right operand.
     *         {@code false} if the left operand is not less than the right operand.
     */
    @Override
    public final boolean evaluate(
            @SuppressWarnings("rawtypes") Comparable leftOperand,
            @SuppressWarnings("rawtypes") Comparable rightOperand) {
        requireNonNull("leftOperand", leftOperand);
        requireNonNull("rightOperand", rightOperand);
        // With two Integer operands, compareTo(3, 5) is negative, so 3 LT 5 holds.
        if (leftOperand.compareTo(rightOperand) < 0)
            return true;
        return false;
    }

}

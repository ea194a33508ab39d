package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;

/**
 * A relation used to check that the left operand is greater than the right operand.
 */
final class GreaterThanRelation implements Relation {

    /**
     * Indicates whether the left operand is greater than the right operand.
     * 
     * @param leftOperand the left operand.
     * @param rightOperand the right operand.
     * 
     * @return {@code true} if the left operand is greater than the right operand.
     *         {@code false} if the left operand is not greater than the right operand.
     */
    @Override
    public final boolean evaluate(
            @SuppressWarnings("rawtypes") Comparable leftOperand,
            @SuppressWarnings("rawtypes") Comparable rightOperand) {
        requireNonNull("leftOperand", leftOperand);
        requireNonNull("rightOperand", rightOperand);
        if (leftOperand.compareTo(rightOperand) > 0)
            return true;
        return false;
    }

}

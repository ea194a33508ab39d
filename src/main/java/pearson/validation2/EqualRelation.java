package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;

/**
 * A relation used to check that the left operand is equal to the right operand.
 */
final class EqualRelation implements Relation {

    /**
     * Indicates whether the left operand is equal to the right operand.
     * 
     * @param leftOperand the left operand.
     * @param rightOperand the right operand.
     * 
     * @return {@code true} if the left operand is equal to the right operand.
     *         {@code false} if the left operand is not equal to the right operand.
     */
    @Override
    public final boolean evaluate(
            @SuppressWarnings("rawtypes") Comparable leftOperand,
            @SuppressWarnings("rawtypes") Comparable rightOperand) {
        requireNonNull("leftOperand", leftOperand);
        requireNonNull("rightOperand", rightOperand);
        // Equality is decided by compareTo, so BigDecimal 1.0 and 1.00 count as equal here.
        if (leftOperand.compareTo(rightOperand) == 0)
            return true;
        return false;
    }

}

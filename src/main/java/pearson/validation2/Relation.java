package pearson.validation2;

/**
 * A relationship between two entities.
 */
interface Relation {

    /**
     * Evaluates the specified operands using this relation.
     * 
     * @param leftOperand the left operand; must not be {@code null}.
     * @param rightOperand the right operand; must not be {@code null}.
     */
    boolean evaluate(@SuppressWarnings("rawtypes") Comparable leftOperand, @SuppressWarnings("rawtypes") Comparable rightOperand);

}

package pearson.validation2;

/**
 * An operator that evaluates one or more operands and returns a boolean value.
 */
interface BooleanOperator {

    /**
     * Evaluates the specified operands according to the semantics of this logical operator.
     * 
     * @param operands the operands to be evaluated according to the logical operator.
     * 
     * @return {@code true} iff the operands satisfy this logical operator.
     */
    boolean evaluate(Condition... operands);

}

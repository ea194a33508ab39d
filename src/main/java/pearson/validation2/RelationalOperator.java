package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;

import java.util.NoSuchElementException;

/**
 * An operator that evaluates two operands according to the semantics of
 * relational operators and returns a boolean value.
 */
public enum RelationalOperator {
    /** Equal-to relational operator. */
    EQ("EQ", new EqualRelation()),

    /** Not-equal-to relational operator. */
    NEQ("NEQ", new NotEqualRelation()),

    /** Less-than relational operator. */
    LT("LT", new LessThanRelation()),

    /** Less-than or equal-to relational operator. */
    LTE("LTE", new AnyRelation(new Relation[] { new EqualRelation(),
            new LessThanRelation() })),

    /** Greater-than relational operator. */
    GT("GT", new GreaterThanRelation()),

    /** Greater-than or equal-to relational operator. */
    GTE("GTE", new AnyRelation(new Relation[] { new EqualRelation(),
            new GreaterThanRelation() }));

    private final Relation relation;
    private final String symbol;

    /**
     * Constructs an instance of this class with the specified symbol and
     * relation.
     * 
     * @param symbol a symbol used to represent this object.
     * @param relation the relation; must not be {@code null}.
     */
    private RelationalOperator(String symbol, Relation relation) {
        // The exception names the value "name", although the parameter is named symbol.
        requireNonNull("name", symbol);
        requireNonNull("relation", relation);
        this.symbol = symbol;
        this.relation = relation;
    }

    /**
     * Evaluates the specified left and right operands using this relational
     * operator.
     * 
     * @param leftOperand the left operand.
     * @param rightOperand the right operand.
     * 
     * @return {@code true} if the specified operands satisfy this operator's
     *         relationship; {@code false} otherwise.
     */
    public final boolean evaluate(
            @SuppressWarnings("rawtypes") Comparable leftOperand,
            @SuppressWarnings("rawtypes") Comparable rightOperand) {
        requireNonNull("leftOperand", leftOperand);
        requireNonNull("rightOperand", rightOperand);
        return this.relation.evaluate(leftOperand, rightOperand);
    }

    /**
     * <p>Returns the relational operator that matches the string argument. The
     * comparison is made between the {@code String} representation of this
     * {@code RelationalOperator} and the argument. For example:
     * 
     * <blockquote><pre>
     * RelationalOperator.fromString(RelationalOperator.EQ.toString()) = RelationalOperator.EQ
     * RelationalOperator.fromString(RelationalOperator.EQ.toString().toLowerCase()) = RelationalOperator.EQ
     * RelationalOperator.fromString(RelationalOperator.GTE.toString()) = RelationalOperator.GTE
     * </pre></blockquote></p>
     *
     * <p>The comparison is not case sensitive.</p>
     *
     * @param operand a string representation of a {@code RelationalOperator};
     *            must not be {@code null}.
     * @return the relational operator represented by the argument
     *
     * @throws NoSuchElementException if this enum type has no constant with the
     *             specified name.
     */
    public static RelationalOperator fromString(String operand) {
        requireNonNull("operand", operand);
        for (RelationalOperator operator : values()) {
            // Matching is done against toString, which returns symbol, so it depends on each
            // symbol being identical to the constant name.
            if (operator.toString().equalsIgnoreCase(operand))
                return operator;
        }
        // Unknown text, including an empty string, throws instead of returning null.
        throw new NoSuchElementException("Invaid Operator: " + operand);
    }

    /**
     * {@inheritDoc}
     *
     * @return the descriptive symbol that represents this operator.
     */
    @Override
    public final String toString() {
        // This value is also what fromString matches against, so changing a symbol changes which
        // configuration strings parse.
        return this.symbol;
    }
}

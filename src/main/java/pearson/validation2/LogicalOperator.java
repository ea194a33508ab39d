package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;

import java.util.NoSuchElementException;

/**
 * An operator that evaluates one or more operands and returns a logical value.
 */
public enum LogicalOperator {

    /** Logical AND evaluator. */
    AND("AND", new AndOperator()),

    /** Logical OR evaluator. */
    OR("OR", new OrOperator()),

    /** Logical NOT evaluator. */
    NOT("NOT", new NotOperator());

    /**
     * The immutable descriptive symbol of this object.
     */
    private final String symbol;

    /** The boolean operator that performs the evaluation. */
    private final BooleanOperator operator;

    /**
     * Constructs an instance of this class with the specified symbol and
     * boolean operator.
     *
     * @param symbol a symbol used to represent this object; must not be
     *            {@code null}.
     * @param operator the boolean operator; must not be {@code null}.
     */
    private LogicalOperator(String symbol, BooleanOperator operator) {
        // The exception names the value "name", although the parameter is named symbol.
        requireNonNull("name", symbol);
        requireNonNull("operator", operator);
        this.symbol = symbol;
        this.operator = operator;
    }

    /**
     * Evaluates the specified operands according to the semantics of this
     * logical operator.
     *
     * @param operands the operands to evaluate; must not be {@code null}.
     *
     * @return {@code true} iff the operands satisfy this logical operator.
     *
     * @throws IllegalArgumentException if the specified operands do not conform
     *             to this logical operator's requirements.
     */
    public final boolean evaluate(Condition... operands) {
        // Checking for emptiness is left to each BooleanOperator; only null is rejected here.
        requireNonNull("operands", operands);
        return this.operator.evaluate(operands);
    }

    /**
     * <p>Returns the logical operator that matches the string argument. The
     * comparison is made between the {@code String} representation of this
     * {@code LogicalOperator} and the argument. For example:
     *
     * <blockquote>
     *
     * <pre>
     * LogicalOperator.fromString(LogicalOperator.AND.toString()) = LogicalOperator.AND
     * LogicalOperator.fromString(LogicalOperator.AND.toString().toLowerCase()) =
     * LogicalOperator.AND
     * LogicalOperator.fromString(LogicalOperator.OR.toString()) = LogicalOperator.OR
     * </pre>
     *
     * </blockquote>
     *
     * </p>
     *
     * <p>The comparison is not case sensitive.</p>
     *
     * @param operand a string representation of a {@code LogicalOperator}; must
     *            not be {@code null}.
     * @return the logical operator represented by the argument.
     *
     * @throws NoSuchElementException if this enum type has no constant with the
     *             specified name.
     */
    public static LogicalOperator fromString(String operand) {
        requireNonNull("operand", operand);
        for (LogicalOperator operator : values()) {
            // Matching is case-insensitive on the symbol, so "and", "And" and "AND" all resolve to
            // AND.
            if (operator.toString().equalsIgnoreCase(operand))
                return operator;
        }
        // An unknown or empty operator string throws instead of returning null.
        throw new NoSuchElementException("Invaid Operator: " + operand);
    }

    /**
     * {@inheritDoc}
     *
     * @return the descriptive symbol that represents this operator.
     */
    @Override
    public final String toString() {
        return this.symbol;
    }
}

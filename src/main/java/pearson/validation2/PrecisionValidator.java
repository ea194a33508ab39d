/*
 * Counts the digits after the decimal point of the input and compares that count with a configured
 * precision through a relational operator, with the count on the left. configure must run first
 * and requires a PRECISION attribute. Intermediate values are checked only under LT and LTE, and
 * final values are checked under every operator.
 */
package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;
import static pearson.validation2.RelationalOperator.LT;
import static pearson.validation2.RelationalOperator.LTE;
import static pearson.validation2.ValidationMode.FINAL;
import static pearson.validation2.ValidationMode.INTERMEDIATE;
import static vue.exam.core.content.AttributeKey.PRECISION;
import static vue.exam.core.content.AttributeKey.RELATIONAL_OPERATOR;

import java.util.Collection;
import java.util.EnumSet;

import vue.exam.core.content.ContentNode;

/**
 * An implementation of {@link ResponseValidator} for short answer response
 * {@code Numeric} question types that validates the number of digits to the
 * right-of-point precision of an input value.
 */
public class PrecisionValidator implements ResponseValidator {
    private static final Collection<RelationalOperator> rangeOperators = EnumSet
            .of(LT, LTE);
    private static final Collection<ValidationMode> validModes = EnumSet.of(
            FINAL, INTERMEDIATE);

    private boolean configured;
    private RelationalOperator operator;
    private int precision;

    @Override
    public void configure(ContentNode node) {
        requireNonNull("node", node);
        final Integer precision = (Integer) node.getAttribute(PRECISION);
        requireNonNull("AttributeKey.PRECISION", precision);
        this.precision = precision;
        this.operator = RelationalOperator
                .fromString((String) node.getAttribute(RELATIONAL_OPERATOR));
        this.configured = true;
    }

    @Override
    public boolean validate(ValidationMode mode, String value) {
        if (!configured)
            throw new IllegalStateException("Not Configured");
        requireNonNull("mode", mode);
        requireNonNull("value", value);

        if (!validModes.contains(mode))
            throw new IllegalArgumentException("Unsupported ValidationMode: " + mode);

        // The regex splits on each literal dot; split drops trailing empty strings, so "3." yields
        // only ["3"].
        final String[] tokens = value.split("[\\.]");
        // Only exactly two pieces count as a fraction: "3.142" gives 3, ".5" gives 1, and both "3"
        // and "1.2.3" give 0.
        final int count = (tokens.length == 2) ? tokens[1].length() : 0;

        if (ValidationMode.INTERMEDIATE.equals(mode)) {
            // With LTE and precision 2, the intermediate "1.234" fails immediately because typing
            // more cannot remove digits; with GT, any intermediate value passes until the final
            // check.
            return !rangeOperators.contains(this.operator)
                    || this.operator.evaluate(count, this.precision);
        }

        if (ValidationMode.FINAL.equals(mode))
            return this.operator.evaluate(count, this.precision);
        return false;
    }
}

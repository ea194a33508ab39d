/*
 * Compares the character count of the input with a configured length through a relational
 * operator, with the count on the left. configure must run first and requires a LENGTH attribute.
 * Final values are checked under every operator, while intermediate values are checked only under
 * LT and LTE, because only an upper bound can already be broken while the candidate is still
 * typing.
 */
package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;
import static pearson.validation2.RelationalOperator.LT;
import static pearson.validation2.RelationalOperator.LTE;
import static pearson.validation2.ValidationMode.FINAL;
import static pearson.validation2.ValidationMode.INTERMEDIATE;
import static vue.exam.core.content.AttributeKey.LENGTH;
import static vue.exam.core.content.AttributeKey.RELATIONAL_OPERATOR;

import java.util.Collection;
import java.util.EnumSet;

import vue.exam.core.content.ContentNode;

/**
 * An input validator that compares the number of characters of the input
 * value against a configured length.
 */
public class LengthValidator implements ResponseValidator {
    private static final Collection<RelationalOperator> rangeOperators = EnumSet
            .of(LT, LTE);
    private static final Collection<ValidationMode> validModes = EnumSet.of(
            FINAL, INTERMEDIATE);

    private boolean configured;
    private RelationalOperator operator;
    private int length;

    @Override
    public void configure(ContentNode node) {
        requireNonNull("node", node);
        final Integer length = (Integer) node.getAttribute(LENGTH);
        requireNonNull("AttributeKey.LENGTH", length);
        // Auto-unboxing; the null check above keeps this from throwing NullPointerException.
        this.length = length;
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

        if (ValidationMode.INTERMEDIATE.equals(mode)) {
            // With LTE and length 5, the intermediate "abcdef" has 6 characters and fails at once;
            // with GTE and length 5, the intermediate "abc" passes because more characters may
            // follow. length() counts UTF-16 units, so a supplementary character counts as two.
            return !rangeOperators.contains(this.operator)
                    || this.operator.evaluate(value.length(), this.length);
        }

        if (ValidationMode.FINAL.equals(mode))
            return this.operator.evaluate(value.length(), this.length);
        return false;
    }

}

package pearson.validation2;

import java.math.BigDecimal;

/**
 * An input validator for short answer response {@code Numeric} question types that checks that the final value of
 * the candidate is a decimal number; a leading sign is allowed.
 */
public class DecimalValidator extends NumberValidator {
    @Override
    void parse(String value) {
        // BigDecimal also accepts exponent forms such as "1E3" and has no range limit.
        new BigDecimal(value);
    }
}

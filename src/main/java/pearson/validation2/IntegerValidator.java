package pearson.validation2;

import java.math.BigInteger;

/**
 * An input validator for short answer response {@code Numeric} question types that checks that the final value of
 * the candidate is a whole number; a leading sign is allowed.
 */
public class IntegerValidator extends NumberValidator {
    @Override
    void parse(String value) {
        // BigInteger has no size limit and rejects "1.0" and "1E3".
        new BigInteger(value);
    }
}

/*
 * Implements the BigDecimal operation as left minus right; for example, 5 and 3 give 2.
 */
package pearson.scoring;

import java.math.BigDecimal;

final class SubtractOperation implements BigDecimalOperation {

    @Override
    public final BigDecimal performOperation(final BigDecimal left, final BigDecimal right) {
        return left.subtract(right);
    }
}

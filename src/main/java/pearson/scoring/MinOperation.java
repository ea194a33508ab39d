/*
 * Combines two decimal operands by returning the smaller of them, as a binary arithmetic
 * operation.
 */
package pearson.scoring;

import java.math.BigDecimal;

/**
 * Implements the min operation.
 *
 */
final class MinOperation implements BigDecimalOperation {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final BigDecimal performOperation(BigDecimal lhs, BigDecimal rhs) {
		return lhs.min(rhs);
	}
}

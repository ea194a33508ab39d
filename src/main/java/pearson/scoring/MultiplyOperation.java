package pearson.scoring;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Implements a multiply operation.
 */
final class MultiplyOperation implements BigDecimalOperation {
	
	/**
	 * The context in which to carry out the operation.
	 */
	final MathContext mathContext;
	
	/**
	 * Ctor
	 * @param mathContext must not be <code>null</code>
	 */
	MultiplyOperation(MathContext mathContext)
	{
		this.mathContext = mathContext;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final BigDecimal performOperation(BigDecimal lhs, BigDecimal rhs) {
		// The precision is used as a decimal scale, so precision 2 gives two decimal places, not
		// two significant digits.
		return lhs.multiply(rhs).setScale(mathContext.getPrecision(), mathContext.getRoundingMode());
	}
}

/*
 * Computes the mean of a numeric column: SumFunction supplies the total and the row count is the
 * divisor.
 */
package pearson.functions;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

import pearson.selection.Item;

/**
 * Implementation of equivalent SQL average function.
 */
public final class AverageFunction implements StatisticFunction {
	
	private String column;
	
	public AverageFunction(String column) {
		super();
		this.column = column;
	}

	@Override
	public final FunctionType getType() {
		return FunctionType.AVERAGE;
	}

	@Override
	public final BigDecimal evaluate(List<Item> content) {
		BigDecimal result = new SumFunction(column).evaluate(content);
		// The quotient keeps the sum's scale (8 or more) and rounds half-even; an empty list makes
		// the divisor zero and divide throws ArithmeticException.
		return result.divide(new BigDecimal(content.size(), new MathContext (8)), RoundingMode.HALF_EVEN);
	}

}

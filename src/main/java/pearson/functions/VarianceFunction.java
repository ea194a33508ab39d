package pearson.functions;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

import pearson.selection.Item;

/**
 * This class will calculate variance. It requires one parameter,
 * which is the name of the column which will be used in order to
 * determine the average of the set
 */
public class VarianceFunction implements StatisticFunction {

	private String column;
	
	public VarianceFunction(String columname){
		this.column = columname;
	}
	
	@Override
	public FunctionType getType() {
		return FunctionType.VARIANCE;
	}

	@Override
	public BigDecimal evaluate(List<Item> input) {
		// The average is computed over the same rows, so an empty list fails here first.
		BigDecimal average = new AverageFunction(column).evaluate(input);
		BigDecimal summatory = BigDecimal.ZERO.setScale(8);
		for (Item item : input){
			BigDecimal actualValue = new BigDecimal(item.getMetadata(column), new MathContext(8));
			summatory = summatory.add(squaredDifference(actualValue, average));
		}
		// n−1 gives the sample variance. A single row makes the divisor 0 and throws
		// ArithmeticException.
		BigDecimal dividend = new BigDecimal (input.size(), new MathContext(8));
		dividend = dividend.subtract(BigDecimal.ONE);
		// Scale 6 with HALF_EVEN rounding (mode 6).
		summatory = summatory.divide(dividend, 6);
		return summatory;
	}
	
	/**
	 * Squared Difference
	 */
	private static BigDecimal squaredDifference (BigDecimal actualValue, BigDecimal average) {
		// Squaring is done in double, so large or precise differences lose digits; abs has no
		// effect on the square.
		double absolute = Math.abs(actualValue.subtract(average).doubleValue());
		double result = StrictMath.pow(absolute, 2);
		return new BigDecimal(result);
	}

}

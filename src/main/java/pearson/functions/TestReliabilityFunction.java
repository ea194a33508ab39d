/*
 * Computes reliability as n/(n−1) times (1 − Σp(1−p)/s²). Here p is each row's item column, n is
 * the row count, and s is the weighted standard-deviation sum from RawScoreStdDevFunction.
 */
package pearson.functions;

import java.math.BigDecimal;
import java.util.List;

import pearson.selection.Item;

/**
 * Calculates the reliability of a set of items in a test.
 */
public class TestReliabilityFunction implements StatisticFunction {

	private String itemColumn;
	private String weightColumn;

	public TestReliabilityFunction(String itemColumn, String weightColumn) {
		this.itemColumn = itemColumn;
		this.weightColumn = weightColumn;
	}

	@Override
	public FunctionType getType() {
		return FunctionType.TEST_RELIABILITY;
	}

	@Override
	public BigDecimal evaluate(List<Item> content) {
		BigDecimal [] pvalues = new BigDecimal[content.size()];
		for (int i = 0; i < content.size(); i++){
			Item itemResultant = content.get(i);
			pvalues [i] = new BigDecimal(itemResultant.getMetadata(itemColumn));
		}

		RawScoreStdDevFunction rssd = new RawScoreStdDevFunction(itemColumn, weightColumn);
		BigDecimal std = rssd.evaluate(content);
		BigDecimal ni = new BigDecimal(pvalues.length);
		BigDecimal summatory = BigDecimal.ZERO;
		for (BigDecimal val : pvalues){
			summatory = summatory.add(IrtFormulas.itemVariance(val));
		}
		// The result takes the summatory's scale with half-even rounding; for example, n=4 at
		// scale 2 gives 1.33. With a single row the divisor is zero and divide throws
		// ArithmeticException.
		BigDecimal k_op = ni.divide(ni.subtract(BigDecimal.ONE), summatory.scale(), 6);
		// Rounding mode 6 keeps the summatory's scale in this ratio.
		return k_op.multiply(BigDecimal.ONE.subtract(summatory.divide(std.pow(2),6)));
	}

}

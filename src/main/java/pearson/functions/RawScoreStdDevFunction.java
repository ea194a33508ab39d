package pearson.functions;

import java.math.BigDecimal;
import java.util.List;

import pearson.selection.Item;

/**
 *  Specialized implementation of Standard deviation
 *  function. It requires two parameters:
 *  <ul>
 *   <li>One of the columns where the value for the calculation is located,
 *  or <i>f(x)</i>.
 *  <li>A weight column <i>w</i> that states the number of appearances for 
 *  a given value
 * </ul>
 * The returning value is calculated by:
 * \[
 * \sum w\cdot \sqrt{f(x)[1-f(x)]}
 * \]
 */
public final class RawScoreStdDevFunction implements StatisticFunction {

	private String valueColumn;
	private String weightColumn;
	
	public RawScoreStdDevFunction(String valueColumn, String weightColumn) {
		super();
		this.valueColumn = valueColumn;
		this.weightColumn = weightColumn;
	}

	@Override
	public final FunctionType getType() {
		return FunctionType.RAW_SCORE_STANDARD_DEVIATION;
	}

	@Override
	public final BigDecimal evaluate(List<Item> content) {
		BigDecimal [] fx = new BigDecimal[content.size()];
		BigDecimal [] weight = new BigDecimal[content.size()];
		// Both columns are parsed before summing, so a bad value in any row aborts the whole
		// evaluation.
		for (int i = 0; i < content.size(); i+=1){
			Item item = content.get(i);
			fx [i] = new BigDecimal(item.getMetadata(valueColumn));
			weight [i] = new BigDecimal(item.getMetadata(weightColumn));
		}
		return weightedSum(fx, weight);
		
	}
	
	/**
	 *  Std Deviation summatory
	 *  \[
	 *  \sum w\cdot \sqrt{f(x)[1-f(x)]}
	 *  \]
	 */
	private static BigDecimal weightedSum(BigDecimal [] fx, BigDecimal [] weight) {
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < fx.length; i++) {
			total = total.add(weightedStdDev(fx[i], weight[i]));
		}
		return total;
	}
	
	private static BigDecimal weightedStdDev(BigDecimal value, BigDecimal weight) {
		// Computed in double, so the square root is NaN if the value lies outside [0,1] and new
		// BigDecimal throws NumberFormatException. For p = 0.5 and w = 2 this gives 2·0.5 = 1.
		return weight.multiply(new BigDecimal(Math.sqrt(IrtFormulas.itemVariance(value).doubleValue())));
	}

}

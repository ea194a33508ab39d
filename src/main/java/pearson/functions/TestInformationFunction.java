/*
 * Computes test information at a fixed ability as the sum of item information values. Each value
 * is the squared derivative of the three-parameter logistic probability divided by p(1−p). The
 * probability comes from IrtFormulas, while the derivative is computed here from the same three
 * item columns.
 */
package pearson.functions;

import java.math.BigDecimal;
import java.util.List;

import pearson.selection.Item;

/**
 * Implements logic to calculate test information based on information functions for the
 * passed items and a determined ability.
 */
public class TestInformationFunction implements StatisticFunction {

	private BigDecimal ability;
	private String discriminationColumn;
	private String difficultyColumn;
	private String guessingColumn;

	public TestInformationFunction(BigDecimal ability, 
			String discriminationColumn, 
			String difficultyColumn, 
			String guessingColumn) {
		super();
		this.ability = ability;
		this.discriminationColumn = discriminationColumn;
		this.difficultyColumn = difficultyColumn;
		this.guessingColumn = guessingColumn;
	}

	@Override
	public FunctionType getType() {
		return FunctionType.TEST_INFORMATION;
	}

	@Override
	public BigDecimal evaluate(List<Item> content) {
		BigDecimal result = BigDecimal.ZERO;
		for (Item tupla : content) {
			result = result.add(informationOf(tupla));
		}
		return result;
	}

	/**
	 * This is the same per-item probability that RawTestScoreFunction sums.
	 */
	private BigDecimal probabilityOf(Item tupla){
		return IrtFormulas.probability(
				new BigDecimal (tupla.getMetadata(discriminationColumn)), 
				new BigDecimal (tupla.getMetadata(difficultyColumn)), 
				new BigDecimal (tupla.getMetadata(guessingColumn)),
				ability);
	}

	private BigDecimal probabilityDerivative (Item tupla){
		BigDecimal discrimination = new BigDecimal (tupla.getMetadata(discriminationColumn));
		BigDecimal difficulty = new BigDecimal(tupla.getMetadata(difficultyColumn));
		BigDecimal guessing = new BigDecimal (tupla.getMetadata(guessingColumn));
		// Here e = exp(1.7·a·(θ−b)); with a=1 and θ=b, e is 1, so the derivative becomes
		// 1.7·(1−c)/4, which is 0.425 when c=0.
		BigDecimal e = new BigDecimal (StrictMath.exp(new BigDecimal(1.7).multiply(discrimination).multiply(ability.subtract(difficulty)).doubleValue()));
		// The 6 is the legacy rounding-mode constant ROUND_HALF_EVEN. The result therefore keeps
		// the dividend's scale, which is large because of new BigDecimal(1.7), rather than six
		// decimals.
		return new BigDecimal(1.7).multiply(discrimination).multiply(BigDecimal.ONE.subtract(guessing)).multiply(e).divide(BigDecimal.ONE.add(e).pow(2), 6);
	}

	/**
	 * Calculates the information function for a particular item
	 * @param item Item to be evaluated
	 * @return information function result
	 */
	BigDecimal informationOf(Item item) {
		// This also rounds half-even at the numerator's scale. A probability of exactly 0 or 1
		// gives a zero divisor and ArithmeticException.
		return probabilityDerivative(item).pow(2).divide(IrtFormulas.itemVariance(probabilityOf(item)), 6);
	}

}

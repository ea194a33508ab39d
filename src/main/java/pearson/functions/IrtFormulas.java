package pearson.functions;

import java.math.BigDecimal;

/**
 * Implements formulas used in the compute classes. This is a <b>package private</b> class,
 * so it cannot be reused from outside this package
 */
class IrtFormulas {

	private IrtFormulas() {
		super();
	}

	/**
	 * p(1-p), the Bernoulli variance of a probability; for p = 0.5 this gives 0.25.
	 */
	static BigDecimal itemVariance(BigDecimal probability) {
		return probability.multiply(BigDecimal.ONE.subtract(probability));
	}

	/**
	 * The reciprocal is taken in double, so the result carries double precision, not the scale of
	 * the inputs.
	 */
	static BigDecimal probability(BigDecimal discrimination, BigDecimal difficulty, BigDecimal guessing, BigDecimal ability) {
		return guessing.add(BigDecimal.ONE
				.subtract(guessing).multiply(
						new BigDecimal(StrictMath.pow(BigDecimal.ONE.add(logisticExponential(discrimination, difficulty, ability)).doubleValue(), -1)))); // G + (1-G) * 1/(1+EXP(-1.7*A*(S-D))
	}

	/**
	 * The exponent is built from the binary value of 1.7, so its product has a long scale before
	 * the conversion to double.
	 */
	static BigDecimal logisticExponential(BigDecimal discrimination, BigDecimal difficulty, BigDecimal ability) {
		return new BigDecimal(
				StrictMath.exp(// EXP(-1.7*A*(S-D) )
				new BigDecimal(-1.7).multiply(discrimination).multiply(ability.subtract(difficulty)).doubleValue()));
	}
}

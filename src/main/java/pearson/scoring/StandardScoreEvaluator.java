package pearson.scoring;

import java.math.BigDecimal;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.ProviderDescriptor;

/**
 * Standard score evaluator.
 *
 *
 */
final class StandardScoreEvaluator implements Evaluator
{
	/**
	 * The name of the variable the standard score is computed from.
	 */
	private final String variableName;

	/**
	 * The standardDeviation.
	 */
	private final BigDecimal standardDeviation;

	/**
	 * The mean.
	 */
	private final BigDecimal mean;

	/**
	 * The standard score minimum bound.
	 * <p>
	 * <code>null</code> indicates no bound set.
	 * </p>
	 */
	private BigDecimal minScore;

	/**
	 * The standard score maximum bound.
	 * <p>
	 * <code>null</code> indicates no bound set.
	 * </p>
	 */
	private BigDecimal maxScore;

	/**
	 * Provides context within which to compute the variable value.
	 */
	final ExcelsiorStandardScoreEngine context;

	/**
	 * Instantiates a standard score evaluator.
	 * <p>
	 * The standard score is computed as: <code>50 + 10 * ((value - M) / SD)</code>
	 * </p>
	 * @param variableName must not be <code>null</code>.
	 * @param standardDeviation must not be <code>null</code>.
	 * @param mean must not be <code>null</code>.
	 * @param minScore the minimum bound.  If <code>null</code>
	 * no bound will be set.
	 * @param maxScore the maximum bound.  If <code>null</code>
	 * no bound will be set.
	 */
	StandardScoreEvaluator(ExcelsiorStandardScoreEngine context, String variableName, Double standardDeviation, Double mean,
		Double minScore, Double maxScore)
	{
		this.context = context;
		this.variableName = variableName;
		// Mean and deviation are required; a null argument throws NullPointerException during
		// unboxing here.
		this.standardDeviation = new BigDecimal(standardDeviation.toString());
		this.mean = new BigDecimal(mean.toString());
		if(minScore != null)
			this.minScore = new BigDecimal(minScore.toString());
		if(maxScore != null)
			this.maxScore = new BigDecimal(maxScore.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Variable2 compute(ProviderDescriptor provider)
	{
		Variable2 result;
	 	if(context.variableType == VariableType.INTEGER)
			result = new IntegerVariable(getVariableName(), computeStandardScore().setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
		else
			result = new DecimalVariable(getVariableName(), computeStandardScore().doubleValue());

		return result;
	}
	
	/**
	 * Computes the standard score.
	 * @return the standard score, after applying any bounding.
	 */
	private BigDecimal computeStandardScore()
	{
		// Acquire the source value
		Variable2 thetaVar;
		if((thetaVar = context.getContext().evaluateVariable(variableName)) == null)
			throw new IllegalStateException("The Excelsior standard score evaluator requires an evaluation provider that can return a " + variableName + " variable.");
		
		// Only DOUBLE or INTEGER source variables are accepted, because the value is parsed as a
		// number.
		if(!thetaVar.getType().equals(VariableType.DOUBLE) && !thetaVar.getType().equals(VariableType.INTEGER))
			throw new IllegalStateException("The Excelsior standard score evaluator requires an evaluation provider that can return the " + variableName + " variable as a decimal or an integer.");
		
		BigDecimal theta = new BigDecimal(thetaVar.valueAsString());
		
		// Calculate standard score
		BigDecimal step1 = theta.subtract(mean);
		// The quotient keeps 10 decimal places; a zero standard deviation throws
		// ArithmeticException.
		BigDecimal step2 = step1.divide(standardDeviation, 10, BigDecimal.ROUND_HALF_UP);
		BigDecimal step3 = new BigDecimal("10").multiply(step2);	
		// For theta 1.2, mean 0.2 and SD 0.5: 50 + 10 * 2 = 70.
		BigDecimal rawStandardScore =	new BigDecimal("50").add(step3);
		
		BigDecimal standardScore;
		// The minimum bound is checked first, so when min exceeds max, a low score still returns
		// min.
		if(minScore != null && rawStandardScore.compareTo(minScore) < 0)
			standardScore = minScore;
		else if(maxScore != null && rawStandardScore.compareTo(maxScore) > 0)
			standardScore = maxScore;
		else
			standardScore = rawStandardScore;
		
		return standardScore;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getVariableName() {
		return "STANDARD_SCORE";
	}
}

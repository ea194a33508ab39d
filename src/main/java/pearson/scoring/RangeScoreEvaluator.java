package pearson.scoring;

import java.math.BigDecimal;
import java.util.Map;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.ProviderDescriptor;
import vue.exam.driver.control.providers.WeightingType;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Implements the re-scored range evaluation strategy.
 */
final class RangeScoreEvaluator implements Evaluator {
	
	/**
	 * The minimum bound.
	 * <p>
	 * <code>null</code> indicates no bound set.
	 * </p>
	 */
	private BigDecimal minBound;
	
	/**
	 * The maximum bound.
	 * <p>
	 * <code>null</code> indicates no bound set.
	 * </p>
	 */
	private BigDecimal maxBound;
	
	/**
	 * The name of the item variable to sum.
	 */
	private final String variableName;
	
	/**
	 * The weighting scheme to use.
	 */
	private final WeightingType weighting;
	
	/**
	 * Provides context within which to compute the variable value.
	 */
	final VariableSummationEngine engine;
	
	/**
	 * Instantiates a re-scored range evaluator.
	 * @param engine the engine providing items and settings.
	 * @param variableName the item variable to sum.
	 * @param minScore the minimum bound.  If <code>null</code>
	 * no bound will be set.
	 * @param maxScore the maximum bound.  If <code>null</code>
	 * no bound will be set.
	 * @param weightType the weighting scheme to apply.
	 */
	RangeScoreEvaluator(VariableSummationEngine engine, String variableName, Double minScore, Double maxScore, WeightingType weightType)
	{
		this.engine = engine;
		this.variableName = variableName;
		this.weighting = weightType;
		// Bounds go through Double.toString so 0.1 becomes exactly 0.1 rather than the binary
		// expansion of the double.
		if(minScore != null)
			this.minBound = new BigDecimal(minScore.toString());
		if(maxScore != null)
			this.maxBound = new BigDecimal(maxScore.toString());
	}
	
	/**
	 * {@inheritDoc}.  This implementation:
	 * <ul>
	 * <li>Acquires the filtered items for the engine.</li>
	 * <li>Sums the value of each item's variable named as given for this evaluator instance,
	 * multiplied by the item's weight.</li>
	 * <li>If the ITEM weighting type was specified, the item metadata value <code>qmd_weighting</code>
	 * (a <code>BigDecimal</code> string) is used as the weight; otherwise the weight is 1.</li>
	 * <li>Sums the weighted MIN and MAX sub-variables; an item without a MAX sub-variable counts as 1.</li>
	 * <li>Applies the bounds and adds a NORMALIZED sub-variable.</li>
	 * </ul>
	 */
	@Override
	public final Variable2 compute(ProviderDescriptor provider)
	{
		SequenceItem[] items = engine.getFilteredItems();
		BigDecimal sum = new BigDecimal("0.0");
		BigDecimal minSum = new BigDecimal("0.0");
		BigDecimal maxSum = new BigDecimal("0.0");
		for(SequenceItem item: items)
		{
			Variable2 variable;
			// Items lacking the variable add nothing to the score, MIN or MAX sums.
			if((variable = item.getVariable(variableName)) != null)
			{
				BigDecimal termValue = new BigDecimal(variable.valueAsString());
				
				BigDecimal weight = new BigDecimal("1.0");
				Map meta;
				String weightStr;
				// Metadata is fetched only for ITEM weighting; an item without qmd_weighting keeps
				// weight 1.0.
				if(weighting == WeightingType.ITEM
					&& (weightStr = (String)(meta = engine.getContext().getMetadata(item)).get(
						"qmd_weighting")) != null)
					weight = new BigDecimal(weightStr);
				
				
				// Each weighted term is rounded before adding, so the sum can differ from rounding
				// the total once.
				sum = sum.add(termValue.multiply(weight).setScale(engine.precision, engine.roundingMode));
				
				Variable2 maxVar, minVar;
				if((minVar = variable.getSubVariable("MIN")) != null)
				{
					minSum = minSum.add(new BigDecimal(minVar.valueAsString()).multiply(weight));
				}
				// This rescale runs for every item with the variable, even when no MIN
				// sub-variable was added.
				minSum = minSum.setScale(VariableSummationEngine.DEFAULT_PRECISION, VariableSummationEngine.DEFAULT_ROUNDING_MODE);
				if((maxVar = variable.getSubVariable("MAX")) != null)
				{
					maxSum = maxSum.add(new BigDecimal(maxVar.valueAsString()).multiply(weight));
					maxSum = maxSum.setScale(VariableSummationEngine.DEFAULT_PRECISION, VariableSummationEngine.DEFAULT_ROUNDING_MODE);
				}
				else
				{
					// A missing MAX counts as a maximum of 1 times the weight, e.g. weight 2 adds
					// 2.0.
					maxSum = maxSum.add(new BigDecimal("1.0").multiply(weight));
					maxSum = maxSum.setScale(VariableSummationEngine.DEFAULT_PRECISION, VariableSummationEngine.DEFAULT_ROUNDING_MODE);
				}
			}
		}
		
		// Apply Boundaries
		if(minBound != null && sum.compareTo(minBound) == -1)
			sum = minBound;
		else if(maxBound != null && sum.compareTo(maxBound) == 1)
			sum = maxBound;
		
		// Calculate normalized score; stays 0.0 when the range is empty.
		BigDecimal normalizedScore = new BigDecimal("0.0");
		// With sum 3, MIN 0 and MAX 4 this gives 0.75; equal MIN and MAX divides by zero and
		// leaves 0.0.
		try {
			normalizedScore = sum.subtract(minSum).divide(maxSum.subtract(minSum),
					VariableSummationEngine.DEFAULT_PRECISION, VariableSummationEngine.DEFAULT_ROUNDING_MODE);
		}
		catch(ArithmeticException ignore)
		{
		}
		
		
		// Construct result
		Variable2 result;
		if(engine.variableType == VariableType.INTEGER)
		{
			// intValue truncates toward zero, so a sum of 2.9 reports as 2.
			result = new IntegerVariable(getVariableName(), sum.intValue());
			result.addSubVariable(new IntegerVariable("MIN", minSum.intValue()));
			result.addSubVariable(new IntegerVariable("MAX", maxSum.intValue()));
			
		}
		else
		{
			result = new DecimalVariable(getVariableName(), sum.toString());
			result.addSubVariable(new DecimalVariable("MIN", minSum.toString()));
			result.addSubVariable(new DecimalVariable("MAX", maxSum.toString()));
		}
		// NORMALIZED is always decimal, even when the engine type is INTEGER.
		result.addSubVariable(new DecimalVariable("NORMALIZED", normalizedScore.toString()));

		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getVariableName() {
		return "SCORE";
	}
}

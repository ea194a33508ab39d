/*
 * Maps a numeric input to an output by piecewise-linear interpolation over a sorted lookup table,
 * clamping to the end values outside its key range. compute reads the input variable from the
 * factory's context and delegates to lookup, which then rounds by the configured precision and
 * mode and picks an integer or decimal result type.
 */
package pearson.scoring;

import java.math.BigDecimal;
import java.math.RoundingMode;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

public class InterpolatingLookupEvaluator
  extends AbstractNamedVariable
{
  final MappedEvaluatorFactory lookupSpec;
  
  public InterpolatingLookupEvaluator(MappedEvaluatorFactory spec, String variableName)
  {
    super(variableName);
    lookupSpec = spec;
  }
  
  @Override
  public Variable2 compute(ProviderDescriptor originator)
  {
    Variable2 ref = lookupSpec.getContext().evaluateVariable(lookupSpec.inputVarName);
    return lookup(ref);
  }
  
  @Override
  public Variable2 lookup(Variable2 input)
  {
    Variable2 ref = input;
    Double key = MappedEvaluatorFactory.toDouble(ref);
    Double min = (Double)lookupSpec.lookupTable.firstKey();
    Double max = (Double)lookupSpec.lookupTable.lastKey();
    BigDecimal result;
    if (key.doubleValue() <= min.doubleValue())
    {
      result = new BigDecimal(((Double)lookupSpec.lookupTable.get(min)).doubleValue());
    }
    else
    {
      if (key.doubleValue() >= max.doubleValue())
      {
        result = new BigDecimal(((Double)lookupSpec.lookupTable.get(max)).doubleValue());
      }
      else
      {
        // Linear interpolation between the neighbouring table entries
        Double lower = (Double)lookupSpec.lookupTable.headMap(key).lastKey();
        Double upper = (Double)lookupSpec.lookupTable.tailMap(key).firstKey();
        Double yMin = (Double)lookupSpec.lookupTable.get(lower);
        Double yMax = (Double)lookupSpec.lookupTable.get(upper);
        // lower is the greatest key below the input and upper the smallest key at or above it; for
        // a table {0:10, 10:30} and input 4, m is 2 and the result is 18.
        double m = (yMax.doubleValue() - yMin.doubleValue()) / (upper.doubleValue() - lower.doubleValue());
        result = new BigDecimal(yMin.doubleValue() + m * (key.doubleValue() - lower.doubleValue()));
      }
    }
    // With UNNECESSARY no rescaling is done, so the result keeps the exact binary expansion of the
    // double.
    if (lookupSpec.roundingMode != RoundingMode.UNNECESSARY) {
      result = result.setScale(lookupSpec.precision, lookupSpec.roundingMode);
    }
    // A scale of zero, such as after rounding to precision 0, yields an integer variable.
    if (result.scale() == 0) {
      return new IntegerVariable(getVariableName(), result.toString());
    }
    return new DecimalVariable(getVariableName(), result.toString());
  }
}

/*
 * Maps a numeric input to the string stored under the matching or nearest key of a sorted lookup
 * table. compute reads the input variable from the factory's context and delegates to lookup. When
 * the input lies between two keys, a RoundingSelector chooses which neighbour to use; it is given
 * the mapping scale only when that scale is a continuous one. Inputs outside the key range take
 * the first or last entry.
 */
package pearson.scoring;

import java.util.Set;

import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

public class NearestKeyLookupEvaluator
  extends AbstractNamedVariable
{
  private String continuousScale;
  final MappedEvaluatorFactory source;
  
  public NearestKeyLookupEvaluator(MappedEvaluatorFactory spec, String variableName)
  {
    super(variableName);
    source = spec;
    if (MappedEvaluatorFactory.CONTINUOUS_SCALES.contains(spec.mappingScale)) {
      continuousScale = spec.mappingScale;
    }
  }
  
  @Override
  public Variable2 compute(ProviderDescriptor originator)
  {
    Variable2 ref = source.getContext().evaluateVariable(source.inputVarName);
    return lookup(ref);
  }
  
  @Override
  public Variable2 lookup(Variable2 input)
  {
    RoundingSelector sh = null;
    if (continuousScale == null) {
      sh = new RoundingSelector(source);
    } else {
      sh = new RoundingSelector(source, continuousScale);
    }
    Double searchTerm = MappedEvaluatorFactory.toDouble(input);
    Double pivotValue = Double.valueOf(0.0D);
    Double argVal = Double.valueOf(0.0D);
    
    boolean lessThan = false;boolean greaterThan = false;
    // Find an exact match or the keys just below and above the search term
    for (Double key : (Set<Double>)source.lookupTable.keySet()) {
      int comparation = key.compareTo(searchTerm);
      if (comparation == 0)
      {
        Object obj = source.lookupTable.get(key);
        // An exact match whose stored value is not a String yields an empty string.
        String result = "";
        if ((obj instanceof String)) {
          result = obj.toString();
        }
        return new StringVariable(getVariableName(), result);
      }
      if (comparation < 0)
      {
        if (!lessThan) {
          lessThan = true;
        }
        // Keys come in ascending order, so pivotValue ends as the greatest key below the term and
        // argVal as the first key above it, where the loop stops; for keys 10, 20 and 30 with a
        // term of 25, they are 20 and 30.
        pivotValue = key;
      }
      else if (comparation > 0)
      {
        if (!greaterThan) {
          greaterThan = true;
        }
        argVal = key;
      }
      
      if ((greaterThan) && (lessThan)) {
        break;
      }
    }
    String result;
    if ((lessThan) && (!greaterThan)) {
      result = (String)source.lookupTable.get(source.lookupTable.lastKey());
    } else if ((!lessThan) && (greaterThan))
    {
      result = (String)source.lookupTable.get(source.lookupTable.firstKey());
    }
    else if (lessThan)
    {
      Double nearestValue = sh.selectKey(searchTerm, pivotValue, argVal);
      result = (String)source.lookupTable.get(nearestValue);
    }
    else
    {
      // Every key compares as below, equal to or above the term, so this branch is reached only
      // with an empty table.
      StringBuilder message = new StringBuilder("Lookup failed; searchTerm was: ");
      message.append(searchTerm.toString()).append(", and was ");
      message.append("and was neither greater than, less than, or equal to any keys in the LOOKUP_TABLE");
      throw new RuntimeException(message.toString());
    }
    return new StringVariable(getVariableName(), result);
  }
}

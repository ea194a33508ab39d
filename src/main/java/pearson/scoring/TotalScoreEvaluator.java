/*
 * Converts the integer TOTALTRUESCORE into TOTALSCORE through a lookup table.
 */
package pearson.scoring;

import java.util.Map;

import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class TotalScoreEvaluator implements Evaluator
{
  private final ConfigurableEvaluator evaluator;
  private final Map scoreTable;
  
  TotalScoreEvaluator(ConfigurableEvaluator r, Map map)
  {
    evaluator = r;
    scoreTable = map;
  }
  
  @Override
  public final Variable2 compute(ProviderDescriptor gen)
  {
    // Negative totals are clamped to key 0, so -3 looks up 0; a key absent from the table yields
    // 0, e.g. 42 with no entry gives 0.
    Integer integer = (Integer)scoreTable.get(new Integer(Math.max(((IntegerVariable)evaluator.evaluate("TOTALTRUESCORE",null)).intValue(), 0)));
    return new IntegerVariable(getVariableName(),integer == null ? 0 : integer.intValue());
  }
  
  @Override
  public final String getVariableName()
  {
    return "TOTALSCORE";
  }
}

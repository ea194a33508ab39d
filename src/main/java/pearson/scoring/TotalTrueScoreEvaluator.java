/*
 * Sums TRUESCORE across every descendant EvaluationContext provider that the environment finds
 * with a TRUESCORE name filter. The total is reported as the integer variable TOTALTRUESCORE.
 * Results whose type is not DOUBLE are skipped.
 */
package pearson.scoring;

import java.math.BigDecimal;

import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class TotalTrueScoreEvaluator
   implements Evaluator
{
  private final EvaluatorEnvironment root;

  TotalTrueScoreEvaluator(EvaluatorEnvironment evaluationContext2)
  {
    this.root = evaluationContext2;
  }

  @Override
  public final Variable2 compute(ProviderDescriptor provider)
  {
    BigDecimal pct = new BigDecimal("0.0");
    for (Provider item : this.root.getDescendantServiceProviders(EvaluationContext.class, new VariableNameFilter("TRUESCORE")))
    {
      Variable2 trueScore;
      if ((trueScore = ((EvaluationContext)item).evaluate("TRUESCORE")).getType() == VariableType.DOUBLE)
        pct = pct.add(new BigDecimal(trueScore.valueAsString()));
    }
    // Mode 4 is HALF_UP at scale 15. Math.round then rounds to the nearest integer, so for example
    // 12.5 + 30.25 = 42.75 gives 43.
    pct = pct.setScale(15, 4);
    return new IntegerVariable(getVariableName(), (int)Math.round(pct.doubleValue()));
  }

  @Override
  public final String getVariableName()
  {
    return "TOTALTRUESCORE";
  }
}

/*
 * Grades a section Pass, Fail or Incomplete from its theta, SEM, z score and cut score once the
 * minimum item count is reached.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

public final class IrtGradeEvaluator implements Evaluator
{
  private final SectionStatistics statistics;
  
  public IrtGradeEvaluator(SectionStatistics map)
  {
    if (map == null) {
      throw new IllegalArgumentException("Null: dataSet");
    }
    statistics = map;
  }
  
  @Override
  public final Variable2 compute(ProviderDescriptor gen)
  {
    String string = "Incomplete";
    if (statistics.getItemCount() >= statistics.getMinItems())
    {
      // Pass when the lower bound theta - SEM*z still reaches the cut, Fail when the upper bound
      // stays below it. Example: theta 0.5, SEM 0.2, z 1.96, cut 0 gives 0.108 >= 0, so Pass.
      if (statistics.getTheta() - statistics.getSEM() * statistics.getZScore() >= statistics.getCutScore())
      {
        string = "Pass";
      }
      else if (statistics.getTheta() + statistics.getSEM() * statistics.getZScore() < statistics.getCutScore())
      {
        string = "Fail";
      }
      else if (statistics.getItemCount() >= statistics.getMaxItems())
      {
        // Reached only when the interval straddles the cut at the maximum item count; theta alone
        // decides, and a tie goes to Pass.
        string = statistics.getTheta() >= statistics.getCutScore() ? "Pass" : "Fail";
      }
      else
      {
        string = "Incomplete";
      }
      return new StringVariable("GRADE",string);
    }
    return new StringVariable("GRADE",string);
  }
  
  @Override
  public final String getVariableName()
  {
    return "GRADE";
  }
}

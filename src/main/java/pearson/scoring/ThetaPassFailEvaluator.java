/*
 * Grades an adaptive test as Pass, Fail or Incomplete from the ability estimate, its standard
 * error and the item count supplied by the grade context, and returns GRADE with a trend_achieved
 * sub-variable. Grading starts only after minItems items, and a timeout or abandonment can then
 * override the grade.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.BooleanVariable;
import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable2;

final class ThetaPassFailEvaluator
  implements Evaluator
{
  private final AdaptiveGradeContext dataProvider;
  private final int maxItems;
  private final int minItems;
  private final int timeoutTrend;
  private final double cutScore;
  private final double zscore;
  
  ThetaPassFailEvaluator(double cutScore, int minItems, int maxItems, int timeoutTrend, double zscore, AdaptiveGradeContext dataProvider)
  {
    // minItems, maxItems and zscore must be positive, while timeoutTrend may be zero.
    Validator.requireNonZero("minItems", minItems);Validator.requireNonNegative("minItems", minItems);
    Validator.requireNonZero("maxItems", maxItems);Validator.requireNonNegative("maxItems", maxItems);
    Validator.requireNonNegative("timeoutTrend", timeoutTrend);
    Validator.requireNonZero("zscore", zscore);Validator.requireNonNegative("zscore", zscore);
    Validator.requireNonNull("dataProvider", dataProvider);
    this.cutScore = cutScore;
    this.minItems = minItems;
    this.maxItems = maxItems;
    this.timeoutTrend = timeoutTrend;
    this.zscore = zscore;
    this.dataProvider = dataProvider;
  }
  
  @Override
  public final Variable2 compute(vue.exam.driver.control.providers.ProviderDescriptor originator)
  {
    boolean trendAchieved = false;
    String grade = "Incomplete";
    int itemCount; if ((itemCount = dataProvider.getItemCount()) >= minItems)
    {
      // Example: theta 0.5, SEM 0.2, zscore 1.96 and cut score 0 give a lower bound of 0.108,
      // which is above the cut, so the grade is Pass; at maxItems, a theta equal to the cut fails.
      double theta = dataProvider.getTheta();
      double sem = dataProvider.getSEM();
      // Decide early once the confidence interval lies fully above or below the cut score
      if (theta - sem * zscore > cutScore)
      {
        grade = "Pass";
      }
      else if (theta + sem * zscore < cutScore)
      {
        grade = "Fail";
      }
      else if (itemCount >= maxItems)
      {
        if (theta > cutScore) {
          grade = "Pass";
        } else {
          grade = "Fail";
        }
      }
    }
    // This check runs after the confidence-interval result, so it can replace that grade.
    if ((dataProvider.isTimeExpired()) || (dataProvider.isAbandoned()))
    {
      // Too few items fail outright; otherwise a reached trend turns the grade into Pass, and
      // without one the earlier grade, possibly Incomplete, is kept.
      if (itemCount < minItems)
      {
        NclexEvaluationEngine.log.debug("Failed timeout passing trend, did not answer min items.");
        grade = "Fail";
      } else if (dataProvider.isTrendAchieved(timeoutTrend, cutScore)) {
        grade = "Pass";
        trendAchieved = true;
      }
    }
    StringVariable result = new StringVariable("GRADE", grade);
    result.addSubVariable(new BooleanVariable("trend_achieved", trendAchieved));
    return result;
  }
  
  @Override
  public final String getVariableName()
  {
    return "GRADE";
  }
}

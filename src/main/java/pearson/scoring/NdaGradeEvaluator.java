/*
 * Evaluator for GRADE. Each compute call first calls the engine's ensureConfigured and only then
 * asks the calculator for its current grade value, which it wraps in a StringVariable named GRADE.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class NdaGradeEvaluator
   implements Evaluator
{
  private NdaGradeCalculator gradeCalculator;
  final NdaGradeEvaluationEngine session;

  NdaGradeEvaluator(NdaGradeEvaluationEngine engine, NdaGradeCalculator calculator)
  {
    this.session = engine;
    this.gradeCalculator = calculator;
  }

  @Override
  public final Variable2 compute(ProviderDescriptor provider)
  {
    this.session.ensureConfigured();
    return new StringVariable("GRADE", this.gradeCalculator.computeGradeValue());
  }

  @Override
  public final String getVariableName()
  {
    return "GRADE";
  }
}

/*
 * Evaluator that can also map a given input variable to its output.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.Variable2;

public abstract interface LookupEvaluator
  extends Evaluator
{
  public abstract Variable2 lookup(Variable2 input);
}

/*
 * Wraps one named score of an evaluator script. Each compute asks the script to evaluate that name
 * and checks that the returned score has the same name, ignoring case. The value is then turned
 * into a variable through the score's own type. Nothing is cached, so every call runs the script
 * again.
 */
package pearson.scoring;

import vue.exam.core.script.api.providers.EvaluatorScript;
import vue.exam.core.script.api.providers.Score;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class ScriptScoreVariable implements Evaluator {

  private final EvaluatorScript script;
  private final String variableName;

  ScriptScoreVariable(EvaluatorScript script, String vname) {
    if (script == null) {
      throw new IllegalArgumentException("Null: script");
    }
    if (vname == null) {
      throw new IllegalArgumentException("Null: vname");
    }
    this.script = script;
    this.variableName = vname;
  }

  @Override
  public final Variable2 compute(ProviderDescriptor data) {
    Score score = this.script.evaluate(this.variableName);

    // A mismatched name means the script answered for a different score, so the call fails rather
    // than mislabel the value.
    if (!this.variableName.equalsIgnoreCase(score.getName())) {
      throw new RuntimeException(
              "Evaluation script produced an unexpected variable, produced: '"
              + this.variableName + "', got '" + score.getName() + "'");
    }

    return score.getType().makeVariable(this.variableName, score.getValue());
  }

  @Override
  public final String getVariableName() {
    return this.variableName;
  }
}

/*
 * Configures evaluation from a Groovy script. The source in the parameters node is parsed into an
 * EvaluatorScript, which is then configured with the system view, a section view built from the
 * context's runtime owner and the exam state, and the random source. The configured script is then
 * asked for its score names. Each name becomes one ScriptScoreVariable, and all of them share that
 * single script instance.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.Random;
import java.util.Set;

import pearson.script.GroovyScriptEngine;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ImmutableSectionImpl;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.providers.EvaluatorScript;
import vue.exam.driver.control.providers.ExamState;

/**
 * Evaluation engine that computes score variables through a configured
 * evaluator script.
 */
public final class ScriptedEvaluationEngine extends AbstractEvaluationEngine {

  private Random random;
  private ImmutableSystem immutableSystem;
  private ExamState assessment;
  private GroovyScriptEngine interpreter;

  /**
   * All four collaborators are required, and each null is rejected with its own message.
   */
  public ScriptedEvaluationEngine(Random random, ImmutableSystem immutableSystem,
          ExamState assessment, GroovyScriptEngine interpreter) {
    if (random == null) {
      throw new IllegalArgumentException("Null: random");
    }
    if (immutableSystem == null) {
      throw new IllegalArgumentException("Null: immutableSystem");
    }
    if (assessment == null) {
      throw new IllegalArgumentException("Null: assessment");
    }
    if (interpreter == null) {
      throw new IllegalArgumentException("Null: interpreter");
    }

    this.random = random;
    this.immutableSystem = immutableSystem;
    this.assessment = assessment;
    this.interpreter = interpreter;
  }

  @Override
  public final EvaluationEngineType getType() {
    return EvaluationEngineType.SCRIPTED;
  }

  @Override
  protected final Evaluator[] performConfiguration(ContentNode src) {
    Validator.requireEquals("src.getType()", NodeType.EVALUATION, src.getType());

    // parse and configure the evaluator script
    ContentNode parameters = (ContentNode) src.getAttribute(
            AttributeKey.EVALUATION_PARAMETERS);
    // The script text is read without a check here; if it is bad, parsing fails in the block
    // below.
    String source = (String) parameters.getAttribute(AttributeKey.SCRIPT);
    EvaluatorScript script;

    // Any failure while parsing or configuring is wrapped in IllegalStateException, so a bad
    // script stops the whole configuration.
    try {
      script = (EvaluatorScript) interpreter.parseClass(source);
      script.configure(immutableSystem, new ImmutableSectionImpl(getContext().
              getRuntimeOwner(), assessment), random);
    } catch (Exception ex) {
      throw new IllegalStateException(ex);
    }

    // gather the score variables defined within the script
    Set scoreNames = script.getScoreNames();
    // Evaluators follow the set's iteration order, and an empty set yields an empty array.
    Evaluator[] evaluators = new Evaluator[scoreNames.size()];
    int i = 0;

    for (Object scoreName : scoreNames) {
      evaluators[i++] = new ScriptScoreVariable(script, (String) scoreName);
    }

    return evaluators;
  }
}

package pearson.scoring;

/**
 * Base for evaluators with a fixed variable name given at construction.
 */
public abstract class AbstractNamedVariable implements LookupEvaluator {
  private final String variableName;

  AbstractNamedVariable(String str) {
    this.variableName = str;
  }

  @Override
  public String getVariableName() {
    return this.variableName;
  }
}

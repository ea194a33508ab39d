/*
 * Abstract LookupEvaluator base that stores the variable name given to its constructor and returns
 * it unchanged.
 */
package pearson.scoring;

public abstract class AbstractNamedVariable implements LookupEvaluator {
  private final String variableName;

  AbstractNamedVariable(String variableName) {
    this.variableName = variableName;
  }

  @Override
  public String getVariableName() {
    return this.variableName;
  }
}

/*
 * Accepts only providers whose evaluation context defines the configured variable name.
 */
package pearson.scoring;

import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.providers.ProviderFilter;

public final class VariableNameFilter implements ProviderFilter
{
  private final String variableName;
  
  public VariableNameFilter(String variableName)
  {
    this.variableName = variableName;
  }
  
  @Override
  public final boolean accept(Provider p)
  {
    // A null provider throws IllegalArgumentException; one that is not an EvaluationContext fails
    // the cast with ClassCastException.
    if (p == null) {
      throw new IllegalArgumentException("Null: p.");
    }
    return ((EvaluationContext)p).hasVariable(variableName);
  }
}

/*
 * Provider that answers variable queries by name: it evaluates one or all variables, lists names
 * and engine types, and checks or titles a variable.
 */
package pearson.scoring;

import java.util.List;
import java.util.Set;

import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.providers.ProviderDescriptor;

public abstract interface EvaluationContext
  extends Provider
{
  public abstract Variable2 evaluate(String variableName);
  
  public abstract Variable2 evaluate(String variableName, ProviderDescriptor providerDescriptor);
  
  public abstract Set<Variable2> evaluateAll();
  
  public abstract List<EvaluationEngineType> getEngineTypes();
  
  public abstract Set<String> getVariableNames();
  
  /**
   * VariableNameFilter uses this to decide which providers to accept.
   */
  public abstract boolean hasVariable(String variableName);
  
  public abstract String getVariableTitle(String variableName);
}

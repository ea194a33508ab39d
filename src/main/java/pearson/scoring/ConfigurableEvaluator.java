/*
 * Contract for an engine that is configured from a content node and an evaluator environment. It
 * evaluates variables by name or all at once, and reports its type, its variable names and whether
 * it is configured.
 */
package pearson.scoring;

import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

public interface ConfigurableEvaluator {

    public void configure(ContentNode src, EvaluatorEnvironment context);

    public Variable2 evaluate(String aName, ProviderDescriptor data);

    public Set<Variable2> evaluateAll();

    public EvaluationEngineType getType();

    public Set<String> getVariableNames();

    public boolean isConfigured();
}

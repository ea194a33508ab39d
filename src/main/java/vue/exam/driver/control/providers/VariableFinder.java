package vue.exam.driver.control.providers;

import vue.exam.core.script.api.ImmutableVariable;

/**
 * Finds the finder of a named variable in a scope: the variable itself is looked up only when the
 * returned finder is asked.
 */
final class VariableFinder implements Finder<Finder<ImmutableVariable>> {

    final BaseEvaluatorStrategy system;

    final String variableScope;

    final String variableName;

    VariableFinder(BaseEvaluatorStrategy system, String variableScope, String variableName) {
        this.system = system;
        this.variableScope = variableScope;
        this.variableName = variableName;
    }

    /**
     * Each call returns a new provider over this finder's scope and name. No lookup happens here.
     */
    @Override
    public final Finder<ImmutableVariable> find() {
        return new VariableProvider(this);
    }
}

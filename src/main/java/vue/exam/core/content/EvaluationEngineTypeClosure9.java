/*
 * Defines an evaluation engine type that is adaptive and supports scripting. It declares the
 * variables an adaptive run exposes: interim theta, interim SEM, minimum, maximum, mean and
 * initial theta, and standard deviation as doubles, plus the last failed convergence as a string.
 * getVariables rebuilds the list on every call.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;

import vue.exam.driver.control.evaluators.ScoreType;
import vue.exam.driver.control.evaluators.VariableType;

final class EvaluationEngineTypeClosure9 extends EvaluationEngineType {

    EvaluationEngineTypeClosure9(final String internalName, final String externalName) {
        super(internalName, externalName);
    }

    @Override
    protected final Collection<TypedVariable> getVariables() {
        final Collection<TypedVariable> variables = new ArrayList<TypedVariable>(7);
        variables.add(new NamedVariable(ScoreType.INTERIM_THETA.getName(), VariableType.DOUBLE));
        variables.add(new NamedVariable(ScoreType.INTERIM_SEM.getName(), VariableType.DOUBLE));
        variables.add(new NamedVariable(ScoreType.MIN_THETA.getName(), VariableType.DOUBLE));
        variables.add(new NamedVariable(ScoreType.MAX_THETA.getName(), VariableType.DOUBLE));
        variables.add(new NamedVariable(ScoreType.MEAN_THETA.getName(), VariableType.DOUBLE));
        variables.add(new NamedVariable(ScoreType.STANDARD_DEVIATION.getName(), VariableType.DOUBLE));
        variables.add(new NamedVariable(ScoreType.LAST_FAILED_CONVERGENCE.getName(), VariableType.STRING));
        variables.add(new NamedVariable(ScoreType.INITIAL_THETA.getName(), VariableType.DOUBLE));
        return variables;
    }

    @Override
    public final boolean isAdaptive() {
        // Among the four closure types shown, this is the only one reporting true here; their
        // scripting flags all match.
        return true;
    }

    @Override
    public final boolean canSupportScripting() {
        return true;
    }
}

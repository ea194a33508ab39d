/*
 * Defines an evaluation engine type that is not adaptive and supports scripting, exposing a single
 * integer variable named after the STANDARD_SCORE score type. As with the CONSTANT_VALUE type, the
 * variable is a DefaultedVariable, and getVariables returns a newly built list each time.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;

import vue.exam.driver.control.evaluators.ScoreType;
import vue.exam.driver.control.evaluators.VariableType;

final class EvaluationEngineTypeClosure8 extends EvaluationEngineType {

    EvaluationEngineTypeClosure8(final String internalName, final String externalName) {
        super(internalName, externalName);
    }

    @Override
    protected final Collection<TypedVariable> getVariables() {
        final Collection<TypedVariable> variables = new ArrayList<TypedVariable>(1);
        variables.add(new DefaultedVariable(ScoreType.STANDARD_SCORE.getName(), VariableType.INTEGER));
        return variables;
    }

    @Override
    public final boolean isAdaptive() {
        return false;
    }

    @Override
    public final boolean canSupportScripting() {
        return true;
    }
}

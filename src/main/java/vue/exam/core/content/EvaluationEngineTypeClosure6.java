/*
 * Defines an evaluation engine type that is not adaptive, allows scripting, and declares one
 * string variable named after the GRADE score type. getVariables builds a new list on each call,
 * so a caller that changes the returned collection does not affect later calls.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;

import vue.exam.driver.control.evaluators.ScoreType;
import vue.exam.driver.control.evaluators.VariableType;

final class EvaluationEngineTypeClosure6 extends EvaluationEngineType {

    EvaluationEngineTypeClosure6(final String internalName, final String externalName) {
        super(internalName, externalName);
    }

    @Override
    protected final Collection<TypedVariable> getVariables() {
        final Collection<TypedVariable> variables = new ArrayList<TypedVariable>(1);
        variables.add(new NamedVariable(ScoreType.GRADE.getName(), VariableType.STRING));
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

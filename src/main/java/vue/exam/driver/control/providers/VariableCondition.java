package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.math.BigDecimal;

import pearson.validation2.Condition;
import pearson.validation2.RelationalOperator;
import vue.exam.core.script.api.ImmutableVariable;

/**
 * Compares a variable's value with a given value. Both are compared as numbers when both are
 * numbers, else as strings.
 */
final class VariableCondition implements Condition {
    private final Finder<Finder<ImmutableVariable>> finder;
    private final String variableName;
    private final String value;
    private final RelationalOperator operator;
    private ImmutableVariable variable;

    VariableCondition(Finder<Finder<ImmutableVariable>> finder, String variableName, String value, RelationalOperator relationalOperator) {
        Validator.requireNonNull("finder", finder);
        Validator.requireNonNull("value", (Object) value);
        Validator.requireNonNull("relationalOperator", relationalOperator);
        this.finder = finder;
        this.variableName = variableName;
        this.value = value;
        this.operator = relationalOperator;
    }

    @Override
    public final boolean canEvaluate() {
        if (variable == null) {
            // The outer finder is consulted on every call until a variable turns up, and must
            // itself return a finder.
            variable = finder.find().find();
        }
        return variable != null && variable.valueAsString() != null;
    }

    @Override
    public final boolean evaluate() {
        if (!canEvaluate()) {
            throw new IllegalStateException("Can not be evaluated");
        }
        final String actual = variable.valueAsString();
        try {
            // Numbers are compared numerically first. For example, "10" is greater than "9",
            // though as strings it sorts lower.
            return operator.evaluate(new BigDecimal(actual), new BigDecimal(value));
        } catch (NumberFormatException e) {
            // If either side is not a number, both are compared as strings, for example "abc"
            // against "5".
            return operator.evaluate(actual, value);
        }
    }

    @Override
    public final String toString() {
        StringBuilder setting = new StringBuilder();
        setting.append("VARIABLE [").append(variableName).append("]\n");
        setting.append('\t').append("Operator [").append(operator).append("]\n");
        setting.append('\t').append("Value [").append(value).append("]\n");
        setting.append('\t').append("Can Evaluate [").append(canEvaluate()).append("]\n");
        if (canEvaluate()) {
            setting.append('\t').append("Evaluate [").append(evaluate()).append("]\n");
        }
        return setting.toString();
    }
}

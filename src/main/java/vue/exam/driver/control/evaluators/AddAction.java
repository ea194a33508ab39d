package vue.exam.driver.control.evaluators;

import java.math.BigDecimal;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ResponseActionType;

/**
 * The Add Action adds the value to the target variable. The results depend on
 * the type of variable specified.
 * 
 * 
 */
public final class AddAction extends VariableAction {

    /**
     * Default constructor
     */
    public AddAction() {
        // the empty implementation
    }

    /**
     * {@inheritDoc}
     * <p/>
     * The following table describes the actions based on the type of the target
     * variable.
     * <p/>
     * 
     * <pre>
     * Input Type | Action        | Result
     * _________________________________
     *  INTEGER   | adds      	   | INTEGER
     *  DOUBLE    | adds          | DECIMAL
     * </pre>
     * 
     * 
     * @see vue.exam.driver.control.evaluators.VariableAction#calculate(vue.exam.driver.control.evaluators.Variable2)
     */
    @Override
    public Variable2 calculate(final Variable2 originalVariable) {
        checkConfigured();
        Variable2 result;
        if (originalVariable.getType().equals(VariableType.INTEGER)) {
            final IntegerVariable intVar = (IntegerVariable) originalVariable;
            // A non-integer value throws NumberFormatException. Overflow wraps, for example
            // Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
            final int value = Integer.parseInt(resolveValue());
            final int newInt = intVar.intValue() + value;
            result = new IntegerVariable(getVariableName(), newInt);
        }
        else if (originalVariable.getType().equals(VariableType.DOUBLE)) {
            // BigDecimal avoids binary rounding, for example 0.1 + 0.2 gives exactly 0.3.
            final BigDecimal base = new BigDecimal(
                    originalVariable.valueAsString());
            final BigDecimal add = new BigDecimal(resolveValue());
            final BigDecimal newDec = base.add(add);
            result = new DecimalVariable(getVariableName(), newDec.toString());
        }
        else {
            // BOOLEAN and every other type are rejected.
            throw new IllegalStateException("Add action is illegal on "
                    + originalVariable.getType() + " variables");
        }
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see vue.exam.driver.control.evaluators.VariableAction#configureNode(vue.exam.core.content.ContentNode)
     */
    protected void configureNode(final ContentNode node) {
        if (!NodeType.ADD_ACTION.equals(node.getType())) {
            throw new IllegalArgumentException(
                    "Node must be of type ADD_ACTION");
        }
    }

    protected ResponseActionType getActionType() {
        return ResponseActionType.ADD;
    }
}

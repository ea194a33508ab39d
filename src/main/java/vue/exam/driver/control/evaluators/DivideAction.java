package vue.exam.driver.control.evaluators;

import java.math.BigDecimal;
import java.math.MathContext;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ResponseActionType;

/**
 * The Divide Action divides the value of the target variable by the value
 * specified in the action. The results depend on the type of variable
 * specified.
 * 
 * 
 */
public final class DivideAction extends VariableAction {

    /**
     * Default constructor
     */
    public DivideAction() {
        // the empty implementation
    }

    /**
     * <p/>
     * The following table describes the actions based on the type of the target
     * variable.
     * <p/>
     * 
     * <pre>
     * Input Type | Action        | Result
     * _________________________________
     *  INTEGER   | divides       | INTEGER
     *  DOUBLE    | divides       | DECIMAL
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
            // Integer division truncates toward zero, for example 7 / 2 = 3 and -7 / 2 = -3. A
            // divisor of 0 throws ArithmeticException.
            final int divisor = Integer.parseInt(resolveValue());
            final int newInt = intVar.intValue() / divisor;
            result = new IntegerVariable(getVariableName(), newInt);
        }
        else if (originalVariable.getType().equals(VariableType.DOUBLE)) {
            final BigDecimal divisor = new BigDecimal(resolveValue());
            final BigDecimal dividend = new BigDecimal(
                    originalVariable.valueAsString());
            // A quotient with no exact decimal form is rounded to double precision. For
            // example, 1 / 3 gives 0.3333333333333333 while 1 / 4 gives 0.25.
            final BigDecimal newDec = dividend.divide(divisor, MathContext.DECIMAL64);
            result = new DecimalVariable(getVariableName(), newDec.toString());
        }
        else {
            throw new IllegalStateException("Divide action is illegal on "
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
        if (!NodeType.DIVIDE_ACTION.equals(node.getType())) {
            throw new IllegalArgumentException(
                    "Node must be of type DIVIDE_ACTION");
        }
    }

    protected ResponseActionType getActionType() {
        return ResponseActionType.DIVIDE;
    }

}

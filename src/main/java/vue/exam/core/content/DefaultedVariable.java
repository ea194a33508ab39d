package vue.exam.core.content;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * A typed variable implementation which suggests a default {@link VariableType}
 * return value, when asked for the type of a named variable.
 */
final class DefaultedVariable implements TypedVariable {

    private String name;
    private VariableType defaultType;

    /**
     * Both arguments are required; the default type is used when no matching declaration exists.
     */
    DefaultedVariable(final String variableName, 
            final VariableType defaultType) {
        Validator.requireNonNull("variableName", (Object) variableName);
        Validator.requireNonNull("defaultType", defaultType);
        this.name = variableName;
        this.defaultType = defaultType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.TypedVariable#getName()
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Attempts to find a declared {@link AttributeKey#VARIABLE_NAME} variable
     * declaration, finding the {@link AttributeKey#VARIABLE_TYPE} declared type.
     * If none is available, the internal default type supplied for this
     * variable is returned.
     * 
     * @see vue.exam.core.content.TypedVariable#getType(
     *        vue.exam.core.content.ContentNode)
     */
    public final VariableType getType(final ContentNode evaluatorNode) {
        Validator.requireNonNull("evaluatorNode", evaluatorNode);
        // Returned only if no outcome variable name matches.
        VariableType itsType = this.defaultType;
        final ContentNode[] outcomeVariables;
        outcomeVariables = (ContentNode[]) 
                evaluatorNode.getAttribute(AttributeKey.OUTCOME_VARIABLES);
        if (null != outcomeVariables) {
            for (final ContentNode outcomeVariable : outcomeVariables) {
                final String varName;
                varName = (String) outcomeVariable.getAttribute(
                        AttributeKey.VARIABLE_NAME);
                // Name match ignores case; the first match wins, even if its declared type is
                // null.
                if (this.name.equalsIgnoreCase(varName)) {
                    return (VariableType) outcomeVariable
                            .getAttribute(AttributeKey.VARIABLE_TYPE);
                }
            }
        }
        return itsType;
    }
}

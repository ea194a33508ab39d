package vue.exam.core.content;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * Defines the signature for a variable: a name and an array of <b>VariableType</b> values.
 * </p>
 */
public final class VariableSignature
{
    private final String variableName;
    private final VariableType[] variableTypes;

    /**
     * At least one type is required; an empty array is rejected.
     */
    public VariableSignature(
        final String variableName, final VariableType... variableTypes
    ) {
        Validator.requireNonNull("variableName", variableName);
        Validator.requireNonNull("variableTypes", variableTypes);
        Validator.requireNotEmpty("variableTypes", variableTypes);

        this.variableName = variableName;
        // The array is copied, so later changes to the caller's array do not reach this signature.
        this.variableTypes = new VariableType[variableTypes.length];
        System.arraycopy(variableTypes, 0, this.variableTypes, 0, variableTypes.length);
    }

    /**
     * Gets the name of the variable.
     * @return the name.
     */
    public final String getName( )
    {
        return variableName;
    }

    /**
     * Gets the array of <b>VariableType</b> instances.
     * @return the array.
     */
    public final VariableType[] getTypes( )
    {
        // Returns the internal array itself, so changing it changes this signature.
        return variableTypes;
    }
}

package vue.exam.core.content;

import vue.exam.driver.control.evaluators.VariableType;

/** Clients implement this interface for scripted objects that have a type. */
interface TypedVariable
{
    /**
        Get the name of this variable.
        @return The variable name.
    */
    public String getName();

    /**
        Get the type of the variable represented by this object.
        @param node The node the variable is being tested for.
        @return The variable type.
    */
    public VariableType getType(ContentNode node);
}

package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.List;

import pearson.response.ResponseModel;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseActionImpl;
import vue.exam.core.script.api.ResponseActionType;

/**
 * A base class for ResponseAction implementations acting on a single variable.
 * Concrete subclasses only require implementations of the abstract methods.
 * 
 * 
 */
public abstract class VariableAction 
                                   implements
                                   ResponseAction {

    /**
     * The name of the target variable for the perform method to be valid it
     * must be declared in the list passed to perform before performing
     * this method.
     */
    private String variableName = null;

    /**
     * The value associated with the target variable for the perform method to
     * be valid it must be declared in the list passed to perform before
     * performing this method.
     */
    private String value = null;

    /** A flags indicating whether this method has been configured. */
    private boolean configured = false;

    /**
     * The list of variables which is used to resolve implicit variables in
     * resolveValue. This will be set at the beginning of each call to perform.
     */
    private List<Variable2> variables;

    /**
     * Returns the action type for this instance.
     * 
     * @return the actionType
     */
    protected abstract ResponseActionType getActionType();

    /**
     * Default constructor
     */
    protected VariableAction() {
        // the default constructor exists
    }

    /**
     * Checks the node on each call to configure, before the common
     * properties are read.
     * 
     * Precondition: node should represent an Action of a specific type.
     * 
     * @param node
     *            a serialized representation of the action.
     */
    protected abstract void configureNode(final ContentNode node);

    /**
     * Calculates the updated variable value to be used in perform. The
     * implementation of this method performs an action depending on the type of
     * variable. The result is a new instance of a Variable named by the
     * variable name of this action.
     * 
     * Precondition: variables must contain target variable.
     * 
     * @param originalVariable
     *            the target variable of the action, which value will be used in
     *            this calculation.
     * @return a replacement variable for perform.
     */
    protected abstract Variable2 calculate(final Variable2 originalVariable);

    /**
     * Precondition: node != null and must represent a ContentNode of a given
     * action type.
     */
    @Override
    public final void configure(final ContentNode node,
            final ResponseModel[] models, final IwsControl control,
            final List<Variable2> variables) {
        Validator.requireNonNull("node", node);
        // The subclass node check runs on every call, even after the common properties are already
        // set.
        configureNode(node);
        // Only the first successful configure reads the name and value. Later calls keep the
        // original ones.
        if (!configured) {
            variableName = (String) node
                    .getAttribute(AttributeKey.VARIABLE_NAME);
            value = (String) node.getAttribute(AttributeKey.VALUE);
            if (variableName == null) {
                throw new IllegalArgumentException("Null: variableName");
            }
            else if (value == null) {
                throw new IllegalArgumentException("Null: value");
            }
            configured = true;
        }
    }

    /**
     * Helper method to obtain a variable by its name. An
     * IllegalStateException will be thrown if the variable does not exist.
     * 
     * @param locateName
     *            the name to locate
     * @param locateList
     *            the list of variables to search for the named variable.
     * @return the located variable
     */
    protected final static Variable2 findVariable(final String locateName,
            final Iterable<Variable2> locateList) {
        Variable2 result = null;
        for (Variable2 var : locateList) {
            // The name is matched ignoring case. The first match in list order wins.
            if (var.getName().equalsIgnoreCase(locateName)) {
                result = var;
                break;
            }
        }
        if (result == null) {
            throw new IllegalStateException("Variable '" + locateName
                    + "' does not exist on this rule set");
        }
        else {
            return result;
        }
    }

    @Override
    public ImmutableResponseAction getImmutableResponseAction() {
        checkConfigured();
        return new ImmutableResponseActionImpl(value, getActionType(),
                getVariableNames());
    }

    /**
     * Checks if initialization has occurred.
     */
    protected final void checkConfigured() {
        if (!configured) {
            throw new IllegalStateException(
                    "Action has not been configured");
        }
    }

    /**
     * Returns the value, with a ${name} reference replaced by the value of
     * the named variable.
     * 
     * @return value
     */
    final String resolveValue() {
        // A value of the exact form "${name}" is replaced by that variable's current value. For
        // example, "${BONUS}" resolves to BONUS's valueAsString. Any other text is used literally.
        if (value.startsWith("${") && value.endsWith("}")) {
            final String lookupName = value.substring(2, value.length() - 1);
            final Variable2 result = VariableAction.findVariable(lookupName,
                    variables);
            return result.valueAsString();
        }
        else {
            return value;
        }
    }

    /**
     * Returns the variable name for this variable action.
     * 
     * @return the variableName
     */
    protected final String getVariableName() {
        return variableName;
    }

    @Override
    public final List<String> getVariableNames() {
        // This returns a fixed-size single-element list.
        return Arrays.asList(new String[] { variableName });
    }

    /**
     * @precondition the target variable must be declared in the list passed
     *               to this method to be able to complete the operation.
     */
    @Override
    public final void perform(final List<Variable2> varList) {
        checkConfigured();
        // This must be set before calculate, because resolveValue reads it to look up ${name}
        // references.
        variables = varList;
        final Variable2 _target = findVariable(variableName, varList);
        final Variable2 newVariable = calculate(_target);
        // The target is removed before the replacement is added, so the list keeps a single
        // variable under that name.
        varList.remove(_target);
        newVariable.setRespIdent(_target.getRespIdent());
        Validator.requireNonNull("newVariable", newVariable);
        newVariable.setTitle(_target.getTitle());
        // The new variable keeps the old one's title, respIdent and subvariables; only its value
        // changes.
        newVariable.addAllSubVariables(_target.getSubVariables());
        variables.add(newVariable);
    }

}

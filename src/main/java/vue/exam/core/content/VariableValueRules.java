package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Validation rules for boolean variables.
 */
public final class VariableValueRules extends ContentValidator {

    /**
     * Returns a list of ValidationResults due to a MinValue or MaxValue attribute,
     * which this variable type cannot contain.
     * @param node - Content node.
     * @return Validation results or Empty List
     */
    @Override
    public final List<ValidationResult> checkHasValues(final ContentNode node) {

        Validator.requireNonNull("node", node);

        final List<ValidationResult> results = new ArrayList<ValidationResult>();
        // Only local attributes are read, so a value held by an owner node is not reported here.
        final String minValue = (String)node.getLocalAttribute(AttributeKey.VARIABLE_MIN_VALUE);
        final String maxValue = (String)node.getLocalAttribute(AttributeKey.VARIABLE_MAX_VALUE);

        /*if there is a value specified for the minimum value add the error*/
        if (minValue != null) {
            final String message = "The variable " + node.getLocalAttribute(AttributeKey.VARIABLE_NAME) + " is of type "
                    + node.getLocalAttribute(AttributeKey.VARIABLE_TYPE) + " and can not have a minimum value.";
            results.add(new ValidationResult(true, message));
        }

        /*If there is a value specified for the max value add an error*/
        if (maxValue != null) {
            final String message = "The variable " + node.getLocalAttribute(AttributeKey.VARIABLE_NAME) + " is of type "
                    + node.getLocalAttribute(AttributeKey.VARIABLE_TYPE) + " and can not have a maximum value.";
            results.add(new ValidationResult(true, message));
        }
        return results;
    }


    /**
     * Validation rule to check for a valid minimum value and maximum value. As minvalue/maxvalue
     * is not valid for this type -> return empty collection.
     * @param node - Content node.
     * @return Validation results
     */
    @Override
    public final List<ValidationResult> checkValidValues(final ContentNode node) {
        // No range exists for this type, so there is nothing to check and an empty list is
        // returned.
        return new ArrayList<ValidationResult>();
    }

    /**
     * Validation rule to check for BOOLEAN value.
     * A boolean variable violates the validation rules if the default value is not a BOOLEAN
     * @param node - Content node.
     * @return Validation results or Empty List
     */
    @Override
    public final List<ValidationResult> checkValueTypes(final ContentNode node) {

        Validator.requireNonNull("node", node);

        final List<ValidationResult> results = new ArrayList<ValidationResult>();
        // The default value is optional; when it is missing no fault is reported.
        String multiform = (String)node.getLocalAttribute(AttributeKey.VARIABLE_DEFAULT_VALUE);

        if (multiform != null) {
            // Only "true" and "false" are accepted, in any letter case, so "TRUE" passes while "1"
            // or "yes" fails.
            if (!"true".equalsIgnoreCase(multiform) && !"false".equalsIgnoreCase(multiform)) {
                final String message = "The variable " + node.getLocalAttribute(AttributeKey.VARIABLE_NAME) + " is of type "
                        + node.getLocalAttribute(AttributeKey.VARIABLE_TYPE) + ", but the default value (" + multiform
                        + ") is not of same type";
                results.add(new ValidationResult(true, message));
            }
        }

        return results;
    }

}

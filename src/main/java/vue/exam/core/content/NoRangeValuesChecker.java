package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements range checking for variables that are
 * not permitted to have maximum and minimum values.
 */
public final class NoRangeValuesChecker extends ContentValidator
{
    /**
     * Assumes that there are no existing values, and so returns an empty list.
     * @param node ignored.
     * @return an empty list.
     */
    @Override
    public final List<ValidationResult> checkValidValues(ContentNode node) {
        // A new list is returned each time, so callers may add to it.
        return new ArrayList<ValidationResult>( );
    }


    /**
     * Assumes that there are no existing value types, and so returns an empty list.
     * @param node ignored.
     * @return an empty list.
     */
    @Override
    public final List<ValidationResult> checkValueTypes(ContentNode node) {
        return new ArrayList<ValidationResult>( );
    }


    /**
     * No minimum or maximum values are allowed to be present.
     * @param node the node to test.
     * @return the empty list if successful; otherwise a non-empty list.
     */
    @Override
    public final List<ValidationResult> checkHasValues(ContentNode node)
    {
        Validator.requireNonNull("node", node);

        final List<ValidationResult> errors = new ArrayList<ValidationResult>( );

        // Local attributes only; a min or max inherited from an enclosing node is not reported.
        final String minValue = (String)
            node.getLocalAttribute(AttributeKey.VARIABLE_MIN_VALUE);

        final String maxValue = (String)
            node.getLocalAttribute(AttributeKey.VARIABLE_MAX_VALUE);

        // Presence alone is a fault, even for an empty string.
        if (minValue != null)
        {
            final String message;

            // The name and type are read unchecked, so a missing one shows as "null" in the
            // message.
            message = "The variable " +
                node.getLocalAttribute(AttributeKey.VARIABLE_NAME) +
                " is of type " +
                node.getLocalAttribute(AttributeKey.VARIABLE_TYPE) +
                " and can not have a minimum value.";

            errors.add(new ValidationResult(true, message));
        }

        // Min and max are checked apart, so a node with both gets two faults.
        if (maxValue != null)
        {
            final String message;

            message = "The variable " +
                node.getLocalAttribute(AttributeKey.VARIABLE_NAME) +
                " is of type " +
                node.getLocalAttribute(AttributeKey.VARIABLE_TYPE) +
                " and can not have a maximum value.";

            errors.add(new ValidationResult(true, message));
        }

        return errors;
    }
}

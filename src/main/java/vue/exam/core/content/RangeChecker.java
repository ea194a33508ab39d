/*
 * Checks a variable node's minimum, default and maximum values, which are held as strings in local
 * attributes. checkValueTypes reports each present value that does not parse as an int.
 * checkValidValues parses the same values, turns any that fail into null, and hands them with the
 * variable name to checkRanges. checkHasValues reports nothing.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

public final class RangeChecker extends ContentValidator {

    @Override
    public final List<ValidationResult> checkHasValues(ContentNode node) {
        // A new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public final List<ValidationResult> checkValidValues(ContentNode node) {
        Validator.requireNonNull("node", node);
        List<ValidationResult> results = new ArrayList<>();
        String minValue = (String) node.getLocalAttribute(AttributeKey.VARIABLE_MIN_VALUE);
        String defaultValue = (String) node.getLocalAttribute(AttributeKey.VARIABLE_DEFAULT_VALUE);
        String maxValue = (String) node.getLocalAttribute(AttributeKey.VARIABLE_MAX_VALUE);

        // Absent and unparsable values both reach checkRanges as null; for example min "1",
        // default "x", max "10" gives (1, null, 10), and the bad default is reported by
        // checkValueTypes instead.
        Integer minVal = (minValue != null) ? parseInteger(minValue) : null;
        Integer defaultVal = (defaultValue != null) ? parseInteger(defaultValue) : null;
        Integer maxVal = (maxValue != null) ? parseInteger(maxValue) : null;

        String itemName = (String) node.getLocalAttribute(AttributeKey.VARIABLE_NAME);
        results.addAll(checkRanges(minVal, defaultVal, maxVal, itemName));
        return results;
    }

    @Override
    public final List<ValidationResult> checkValueTypes(ContentNode node) {
        Validator.requireNonNull("node", node);
        List<ValidationResult> results = new ArrayList<>();
        String minValue = (String) node.getLocalAttribute(AttributeKey.VARIABLE_MIN_VALUE);
        String defaultValue = (String) node.getLocalAttribute(AttributeKey.VARIABLE_DEFAULT_VALUE);
        String maxValue = (String) node.getLocalAttribute(AttributeKey.VARIABLE_MAX_VALUE);

        String message;
        // Integer.parseInt rejects "1.5" and " 3" (leading space) but accepts "-4" and "+4".
        if ((minValue != null) && (parseInteger(minValue) == null)) {
            message = "The variable "
                    + node.getLocalAttribute(AttributeKey.VARIABLE_NAME)
                    + " is of type "
                    + node.getLocalAttribute(AttributeKey.VARIABLE_TYPE)
                    + ", but the minimum value ("
                    + minValue
                    + ") is not of the same type.";
            // Each value is checked separately, so one node can yield up to three faults.
            results.add(new ValidationResult(true, message));
        }

        if ((defaultValue != null) && (parseInteger(defaultValue) == null)) {
            message = "The variable "
                    + node.getLocalAttribute(AttributeKey.VARIABLE_NAME)
                    + " is of type "
                    + node.getLocalAttribute(AttributeKey.VARIABLE_TYPE)
                    + ", but the default value ("
                    + defaultValue
                    + ") is not of the same type.";
            results.add(new ValidationResult(true, message));
        }

        if ((maxValue != null) && (parseInteger(maxValue) == null)) {
            message = "The variable "
                    + node.getLocalAttribute(AttributeKey.VARIABLE_NAME)
                    + " is of type "
                    + node.getLocalAttribute(AttributeKey.VARIABLE_TYPE)
                    + ", but the maximum value ("
                    + maxValue
                    + ") is not of the same type.";
            results.add(new ValidationResult(true, message));
        }

        return results;
    }

    private static Integer parseInteger(String rangeValue) {
        // Each caller checks for null first, so a null never reaches this from the methods above.
        Validator.requireNonNull("rangeValue", (Object) rangeValue);
        try {
            return Integer.parseInt(rangeValue);
        } catch (NumberFormatException ex) {
            // Null marks a string that is not an int, including values out of int range such as
            // "3000000000".
            return null;
        }
    }
}

/*
 * Checks that permitted attributes hold integers of zero or more, given either as Integer objects
 * or as decimal strings. Its findings are appended after the base validator's findings for the
 * same attribute, while node and content checks report nothing.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Content Validator to check for non-negative integer values.
 *
 */
public final class NonNegativeIntegerValidator extends BaseValidator {

    /**
     * Constructor. Produces a validator that will examine certain attributes for non-negative values.
     *
     * @param permitted attribute keys allowed to contain integer values
     */
    public NonNegativeIntegerValidator(final AttributeKey... permitted) {
        super(permitted);
        Validator.requireNotEmpty("permitted", permitted);
    }

    @Override
    public final ValidationResult[] acceptAttribute(
            final ContentNode node,
            final AttributeKey key,
            final Object val) {
        final List<ValidationResult> result = new ArrayList<ValidationResult>(Arrays.asList(super.acceptAttribute(node, key, val)));
        int value = 0;

        if (getPermittedKeys().contains(key)) {
            try {
                // Integer values are used directly, and anything else is cast to String and
                // parsed: "12" passes, "-3" reports a negative value, and "abc", "" or null report
                // a non-numeric value, since parseInt throws NumberFormatException for each.
                if(val instanceof Integer){
                    value = ((Integer)val).intValue();
                }else {
                    value = Integer.parseInt((String)val);
                }
                if (value < 0) {
                    result.add(new ValidationResult(true,
                        "The " + key + " attribute cannot contain a negative value. " + val));
                }
            } catch (NumberFormatException ex) {
                result.add(new ValidationResult(true,
                    "The value in " + key + " is a non-numeric value " + val));
            }
        }
        // When nothing was found, the shared empty array is returned instead of allocating a new
        // one.
        if (result.isEmpty()) {
            return EMPTY_FAULT_LIST;
        }
        return result.toArray(new ValidationResult[result.size()]);
    }

    /**
     * Not supported.
     */
    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dict) {
        return EMPTY_FAULT_LIST;
    }

    /**
     * Not supported.
     */
    @Override
    public final ValidationResult[] acceptNode(final ContentNode n) {
        return EMPTY_FAULT_LIST;
    }
}

/*
 * Limits the string length of one attribute's value. Only acceptAttribute checks anything; the
 * content and node checks always return empty.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

public class MaxLengthValidator extends BaseValidator {

    private final AttributeKey attributeKey;

    private final int maxLength;

    public MaxLengthValidator(final AttributeKey attributeKey,
            final int maxLength) {
        super(attributeKey);
        this.attributeKey = attributeKey;
        this.maxLength = maxLength;
    }

    @Override
    public ValidationResult[] acceptAttribute(
            final ContentNode node,
            final AttributeKey key,
            final Object value) {
        final List<ValidationResult> result = new ArrayList<ValidationResult>();
        // Other keys and null values pass. Length comes from toString, so with a limit of 5
        // "abcde" passes and "abcdef" (6) adds one result. A negative limit rejects every non-null
        // value, even an empty string.
        if (attributeKey.equals(key) && value != null
                && value.toString().length() > maxLength) {

            result.add(
                            new ValidationResult(true,
                                    "Attribute " + key.getLabel()
                                            + " has exceeded the maximum length"
                                            + " of " + maxLength + ".")
            );
        }
        return result.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public ValidationResult[] acceptContent(final ContentNode node,
            final ContentDictionary dict) {
        return EMPTY_FAULT_LIST;
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node) {
        return EMPTY_FAULT_LIST;
    }
}

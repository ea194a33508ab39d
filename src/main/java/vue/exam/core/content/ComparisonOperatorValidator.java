/*
 * Validates the deprecated comparison-operator node. Attributes pass the inherited key and type
 * checks, the response key adds a warning, and each node must carry its own comparison test.
 * acceptContent only rejects null arguments and never reports faults.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public final class ComparisonOperatorValidator
    extends BaseValidator
{
    /**
     * Creates a new validator.
     */
    public ComparisonOperatorValidator()
    {
        super (
            AttributeKey.RESPONSE,
            AttributeKey.RESPONSE_NAME,
            AttributeKey.COMPARISON_TEST,
            AttributeKey.VALUE
        );
    }

    @Override
    public final ValidationResult[] acceptAttribute(
            ContentNode node,
            AttributeKey key,
            Object value)
    {
        // The base faults are copied into a growable list so the warning can be appended after
        // them, because the list from Arrays.asList is fixed-size.
        List<ValidationResult> results = new ArrayList<ValidationResult>(Arrays.asList(super.acceptAttribute(node, key, value)));

        if (key == AttributeKey.RESPONSE)
        {
            // The response key is still in the permitted set, and this result is built with false
            // where the faults use true, so the attribute is accepted with a warning rather than
            // rejected.
            results.add(new ValidationResult(false, "WARNING: " + AttributeKey.RESPONSE.toString() + " attribute is deprecated."));
        }

        return results.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public final ValidationResult[] acceptContent(
            ContentNode node,
            ContentDictionary dictionary)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("Exception: Null node parameter encountered.");
        }

        if (dictionary == null)
        {
            throw new IllegalArgumentException("Exception: Null dictionary parameter encountered.");
        }

        return EMPTY_FAULT_LIST;
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("Exception: Null node parameter encountered.");
        }

        // Sized for the single fault this method can add.
        List<ValidationResult> results = new ArrayList<ValidationResult>(2);

        if (node.getLocalAttribute(AttributeKey.COMPARISON_TEST) == null)
        {
            results.add(new ValidationResult(true, "A comparison test must be present on every comparison operator node."));
        }

        return results.toArray(EMPTY_FAULT_LIST);
    }
}

/*
 * Checks that a node's MAX_ITEMS is not below its MIN_ITEMS. acceptContent delegates to
 * acceptNode, so both entry points give the same result and the dictionary is not used.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

public final class MinMaxItemsValidator extends BaseValidator
{
    public MinMaxItemsValidator()
    {
        super(AttributeKey.MIN_ITEMS, AttributeKey.MAX_ITEMS);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        return acceptNode(node);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        List<ValidationResult> faults;

        faults = new ArrayList<ValidationResult>();

        Integer minItems;

        minItems = (Integer) node.getAttribute(AttributeKey.MIN_ITEMS);

        Integer maxItems;

        maxItems = (Integer) node.getAttribute(AttributeKey.MAX_ITEMS);

        // The check needs both bounds; if either is missing, nothing is reported.
        if (minItems != null && maxItems != null)
        {
            // Equal bounds pass, so min 3 and max 3 give no fault, while min 4 and max 2 give one.
            if (maxItems < minItems)
            {
                String message;

                message = AttributeKey.MIN_ITEMS + " (" + minItems + ") must be less than " + AttributeKey.MAX_ITEMS + " (" + maxItems + ")";

                faults.add(new ValidationResult(true, true, message));
            }
        }

        return faults.toArray(EMPTY_FAULT_LIST);
    }
}

/*
 * Checks that a node carries its total conversion map and rewrites that attribute as an
 * Integer-to-Integer map. acceptContent walks the permitted keys and reports a missing value as an
 * error. A present value goes to the inherited convertMapValues together with the shared fault
 * list. acceptNode only checks its argument, and translateOnLoad returns true.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ConversionMapValidator extends BaseValidator
{
    public ConversionMapValidator()
    {
        // The conversion map is the only key passed to the base class, and acceptContent loops
        // over the permitted keys.
        super(AttributeKey.TOTAL_CONVERSION_MAP);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("Null: node");
        }

        if (dictionary == null)
        {
            throw new IllegalArgumentException("Null: dictionary");
        }

        final List<ValidationResult> faults = new ArrayList<>();

        for (final AttributeKey attrKey : getPermittedKeys())
        {
            final Object value = node.getLocalAttribute(attrKey);

            if (value == null)
            {
                faults.add(new ValidationResult(
                        true, "missing required processing parameter " + attrKey.toString()));

                continue;
            }

            if (attrKey.equals(AttributeKey.TOTAL_CONVERSION_MAP))
            {
                // The raw Map cast is unchecked. The fault list and key name are passed along with
                // the Integer target types, and the converted map is stored back on the node even
                // when faults were recorded.
                final Map<Integer, Integer> keyVals =
                        convertMapValues((Map)value, Integer.class, Integer.class, faults, attrKey.toString());
                //set the map regardless
                node.setAttribute(attrKey, keyVals);
            }
        }

        return faults.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("Null: node");
        }

        return EMPTY_FAULT_LIST;
    }

    @Override
    public final boolean translateOnLoad()
    {
        return true;
    }
}

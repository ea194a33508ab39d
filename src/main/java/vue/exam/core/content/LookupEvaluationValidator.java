/*
 * Checks a lookup-table node for its table and its input variable name, and rewrites the table
 * attribute as an Integer-to-Integer map the way ConversionMapValidator handles its conversion
 * map. acceptContent walks the permitted keys, skips LOOKUP_TRANSFORMATION and reports a missing
 * value as an error. It converts the table and checks that the input name is a non-empty String.
 * acceptNode only checks its argument, and translateOnLoad returns true.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ensures that Lookup Table nodes have their required parameters and converts
 * the Lookup Table parameter to a Map on-the-fly.
 *
 */
@Deprecated
public final class LookupEvaluationValidator extends BaseValidator
{
    public LookupEvaluationValidator()
    {
        // LOOKUP_TRANSFORMATION is registered here, but acceptContent skips it, so its absence
        // never causes a fault.
        super(AttributeKey.LOOKUP_TABLE,
                AttributeKey.INPUT_VARNAME,
                AttributeKey.LOOKUP_TRANSFORMATION);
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

        Object value;

        for (final AttributeKey attrKey : this.getPermittedKeys())
        {
            // The skip comes before the null test, so this key is neither required nor converted.
            if (attrKey.equals(AttributeKey.LOOKUP_TRANSFORMATION))
            {
                continue;
            }

            value = node.getLocalAttribute(attrKey);

            if (value == null)
            {
                faults.add(new ValidationResult(true, "missing required processing parameter " + attrKey.toString()));

                continue;
            }

            if (attrKey.equals(AttributeKey.LOOKUP_TABLE))
            {
                // The converted map is stored even if conversion added faults, and the raw Map
                // cast is unchecked.
                final Map<Integer, Integer> keyVals =
                        convertMapValues((Map)value, Integer.class, Integer.class, faults, attrKey.toString());
                //set the map regardless
                node.setAttribute(attrKey, keyVals);

                continue;
            }

            if (attrKey.equals(AttributeKey.INPUT_VARNAME))
            {
                if (value instanceof String)
                {
                    // Only zero length is rejected, so a name made only of spaces passes.
                    if (((String)value).length() == 0)
                    {
                        faults.add(new ValidationResult(true, attrKey.toString() + " cannot be empty"));
                    }
                }

                else
                {
                    // Any non-String value is rejected; an Integer 5, for example, yields "...
                    // must be a string, found 5".
                    faults.add(
                            new ValidationResult(
                                    true, attrKey.toString() + " must be a string, found " + value.toString()));
                }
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

/*
 * Flags String-typed attributes whose values are blank, checking each value passed to
 * acceptAttribute. The constructor refuses any key whose value type is not String, and
 * acceptContent and acceptNode add no checks of their own.
 */
package vue.exam.core.content;

import com.dorlera.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Asserts that String type attributes have non-zero valued data.
 *
 */
public final class StringAttributeValidator extends BaseValidator
{
    public StringAttributeValidator(final AttributeKey... keys)
    {
        super(keys);

        AttributeKey attr;
        Class<?> attrClass;

        for (final AttributeKey key : keys)
        {
            attr = key;
            attrClass = attr.getValueType();

            // Fails at construction: a key whose value type is Integer, for example, throws
            // IllegalArgumentException before any node is validated.
            if (!(attrClass == String.class))
            {
                throw new IllegalArgumentException(
                    "The " + key.toString() + " attribute does not contain a string type");
            }
        }
    }

    @Override
    public final ValidationResult[] acceptAttribute(final ContentNode node, final AttributeKey attr, final Object val)
    {
        final List<ValidationResult> results = new ArrayList<>(1);

        // Keys outside the permitted set are ignored. The String cast relies on the constructor
        // having accepted only keys with a String value type.
        if (getPermittedKeys().contains(attr) && StringUtils2.isBlank((String)val))
        {
            results.add(new ValidationResult(true,
                    "Value of " + attr + " attribute is null or zero length."));
        }

        return results.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary archive)
    {
        return acceptNode(node);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}

/*
 * Checks a metadata-operator node. When its operator is one of the four numeric comparisons, its
 * metadata value must parse as a double. acceptContent just delegates to acceptNode.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MetadataOperatorValidator extends BaseValidator
{
    private static final Collection<String> numericOperators = new ArrayList<String>(4);

    static
    {
        numericOperators.add("GT");
        numericOperators.add("GTE");
        numericOperators.add("LT");
        numericOperators.add("LTE");
    }

    public MetadataOperatorValidator()
    {
        // No keys are permitted, so the inherited attribute check reports every attribute as an
        // illegal option.
        super();
    }

    @Override
    public final ValidationResult[] acceptContent(
            ContentNode parent,
            ContentDictionary dictionary)
    {
        return acceptNode(parent);
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node)
    {
        List<ValidationResult> results = new ArrayList<ValidationResult>();

        String op    = (String) node.getAttribute(AttributeKey.OPERATOR);
        String value = (String) node.getAttribute(AttributeKey.METADATA_VALUE);

        // A null or any other operator skips the numeric check entirely.
        if (numericOperators.contains(op))
        {
            try
            {
                // A null value becomes "null", which fails to parse and is reported as a fault.
                Double.parseDouble(String.valueOf(value));
            }
            catch (NumberFormatException nfe)
            {
                // Example: operator GT with value "12.5" passes, while with "high" the parse
                // throws and this fault is added.
                results.add(new ValidationResult(true, true, "The value for the outcomes_metadata element must be numeric when specifying an mdoperator of '" + op + "'."));
            }
        }

        return results.toArray(EMPTY_FAULT_LIST);
    }
}

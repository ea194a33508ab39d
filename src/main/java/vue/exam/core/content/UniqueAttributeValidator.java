/*
 * Looks inside a node's list attribute of content nodes and reports when two of them give the same
 * string form for a chosen value attribute. Both keys are fixed at construction. The check runs
 * only in acceptContent, while acceptNode always returns no results.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports duplicate values of a specific attribute among the <code>ContentNodes</code> held in a list attribute of a node.
 */
public final class UniqueAttributeValidator extends BaseValidator {

    private AttributeKey valueAttribute;
    private AttributeKey listAttribute;

    public UniqueAttributeValidator(final AttributeKey list, final AttributeKey value) {
        super();
        listAttribute = list;
        valueAttribute = value;
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node,
            final ContentDictionary dict) {
        // Both arguments must be non-null, although the dictionary is not otherwise used.
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dict);

        final List<ValidationResult> results = new ArrayList<ValidationResult>();
        // Values are compared by their toString form, so matching is case-sensitive.
        final Set<String> attributeStrings = new HashSet<String>();

        //if attribute exists for given node, check for uniqueness
        final ContentNode[] list = (ContentNode[])node.getAttribute(listAttribute);
        if (list != null) {
            // Entries whose value attribute is absent are skipped and never count as duplicates.
            // Each repeat after the first adds a result, so values "a", "a", "a" give two.
            for (final ContentNode currentNode : list) {
                final Object value = currentNode.getAttribute(valueAttribute);
                final String attributeValue = value == null ? null : value.toString();
                if(attributeValue != null){
                    if (attributeStrings.contains(attributeValue)) {
                        results.add(new ValidationResult(true, "Duplicate attribute "+valueAttribute.toString()+" with value '" + attributeValue + "'"));
                    }
                    attributeStrings.add(attributeValue);
                }
            }
        }
        return results.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        return EMPTY_FAULT_LIST;
    }
}

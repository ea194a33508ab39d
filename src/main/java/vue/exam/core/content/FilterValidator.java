package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Validator for filters: every node of the {@link AttributeKey#FILTERS filters} attribute must
 * be a {@link NodeType#FILTER filter}, and a filter that is filtered by another component must
 * give its filter type.
 */
public final class FilterValidator extends BaseValidator
{
    public FilterValidator()
    {
        super(AttributeKey.FILTERS);
    }

    @Override
    public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        final List<ValidationResult> faults = new ArrayList<ValidationResult>();

        final ContentNode[] filters = (ContentNode[]) node.getAttribute(AttributeKey.FILTERS);

        // A missing filters attribute is allowed.
        if (filters != null)
        {
            for (final ContentNode filter : filters)
            {
                // A null entry is a fault rather than skipped, and each bad entry adds its own
                // fault, so two wrong entries give two.
                if (filter == null || filter.getType() != NodeType.FILTER)
                {
                    faults.add(new ValidationResult(true, "Only filter nodes are allowed in " + AttributeKey.FILTERS));
                }
            }
        }

        // Only the presence of FILTERED_BY matters; its value is not checked here.
        if (node.getAttribute(AttributeKey.FILTERED_BY) != null && node.getAttribute(AttributeKey.FILTER_TYPE) == null)
        {
            faults.add(new ValidationResult(true, "Missing required attribute: " + AttributeKey.FILTER_TYPE));
        }

        return faults.toArray(new ValidationResult[faults.size()]);
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node)
    {
        // There are no per-node checks for filters.
        return EMPTY_FAULT_LIST;
    }
}

package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/** Rules specific to the page component indexes attribute. */
public final class PageComponentIndexesValidator extends BaseValidator
{
    /** Instantiate this class. */
    public PageComponentIndexesValidator()
    {
        super(AttributeKey.PAGE_COMPONENT_INDEXES);
    }

    /**
        Validate the page component indexes: there must be at least one, and
        none may be repeated.
        @param node The node the attribute will be set on.
        @param key The key to associate the attribute value with.
        @param o <code>Object</code> associated with <code>key</code>.
        @return Zero or more validation result objects.
    */
    @Override
    public final ValidationResult[] acceptAttribute(ContentNode node,
        AttributeKey key, Object o)
    {
        List list = new ArrayList();

        // Keys other than PAGE_COMPONENT_INDEXES yield no faults, not even the base class's.
        if (key == AttributeKey.PAGE_COMPONENT_INDEXES)
        {
            list.addAll(Arrays.asList(super.acceptAttribute(node, key, o)));

            // The index rules run only when the base checks report nothing, so the cast below
            // follows a base check.
            if (list.isEmpty())
            {
                Integer[] indexes = (Integer[])o;

                // An empty array adds a fault, but checking continues; the loop then finds no
                // duplicates.
                if (indexes.length == 0)
                {
                    list.add(new ValidationResult(true, AttributeKey.
                        PAGE_COMPONENT_INDEXES + " attribute must contain "
                        + "ome or more index values."));
                }

                Collection testSet = new HashSet(indexes.length);

                for (Integer i: indexes)
                {
                    // add returns false for a value already seen, so each repeat reports
                    // separately: {1, 2, 1, 1} gives two faults.
                    if (!testSet.add(i))
                    {
                        list.add(new ValidationResult(true, "Duplicate index "
                            + "value of " + i + " in the " + AttributeKey.
                            PAGE_COMPONENT_INDEXES + " attribute."));
                    }
                }
            }
        }

        // With no faults, toArray returns the shared zero-length array itself.
        return (ValidationResult[])list.toArray(EMPTY_FAULT_LIST);
    }

    /**
        This attribute has no content rules.
        @return A zero-length array.
    */
    @Override
    public final ValidationResult[] acceptContent(
        ContentNode content, ContentDictionary dict)
    {
        return EMPTY_FAULT_LIST;
    }

    /**
        This attribute has no node-level rules.
        @return A zero-length array
        @see #acceptContent
    */
    @Override
    public final ValidationResult[] acceptNode(ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}

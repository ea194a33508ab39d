/*
 * Validates a hot-area node's region decorators against its hot spot regions. acceptContent first
 * runs validateRegionDecorators, which reports labels used more than once and tab orders that do
 * not run 1, 2, 3 and so on. It then compares the set of decorator labels with the set of region
 * node names and reports each label that has no region of that name. Results from both stages go
 * into one list in that order, and acceptNode always returns the empty fault list.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HotAreaDecoratorsValidator extends BaseValidator
{
    public HotAreaDecoratorsValidator()
    {
        // Calls the base constructor with no keys.
        super();
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        final List<ValidationResult> messages = new ArrayList<>();

        // Validate the region decorators for duplicate labels and tab order problems
        validateRegionDecorators(node, messages);

        // Finally if there are any unmatched decorators tell the users about it
        messages.addAll(findUnmatchedDecorators(
            collectLabels((ContentNode[])node.getAttribute(AttributeKey.REGION_DECORATORS)),
            collectNodeNames((ContentNode[])node.getAttribute(AttributeKey.HOT_SPOT_REGIONS))
        ));

        return messages.toArray(new ValidationResult[messages.size()]);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }

    /**
     * Returns a new mutable set, which findUnmatchedDecorators then shrinks in place. Because
     * repeated labels collapse into one entry, the mismatch check reports each label at most once.
     */
    private static Set<String> collectLabels(final ContentNode[] regionDecorators)
    {
        final Set<String> result = new HashSet<>();

        if (regionDecorators != null)
        {
            for (final ContentNode decorator : regionDecorators)
            {
                result.add((String)decorator.getAttribute(AttributeKey.LABEL));
            }
        }

        return result;
    }

    /**
     * Matching is by node name, so a decorator's LABEL must equal the name of a hot spot region
     * node.
     */
    private static Set<String> collectNodeNames(final ContentNode[] nodes)
    {
        final Set<String> result = new HashSet<>();

        // A node without a hot spot regions attribute yields an empty set, as in collectLabels.
        if (nodes != null)
        {
            for (final ContentNode node : nodes)
            {
                result.add(node.getName());
            }
        }

        return result;
    }

    /**
     * Package-private and static, so it can be called within the package without an instance.
     * Modifies decoratorRefs in place, leaving only labels with no region name. Example: refs {A,
     * B, C} and regions {A, C, D} leave {B}, giving one fault for B. Extra regions such as D are
     * not reported.
     */
    static List<ValidationResult> findUnmatchedDecorators(final Set<String> decoratorRefs,
                                                          final Set<String> regionLabels)
    {
        Validator.requireNonNull("decoratorRefs", decoratorRefs);
        Validator.requireNonNull("regionLabels", regionLabels);

        final List<ValidationResult> messages = new ArrayList<>();

        // Calculate the set difference of elements in the set to remove
        // the labels and node names that are matched up.
        decoratorRefs.removeAll(regionLabels);

        final Set<String> toc = decoratorRefs;

        if (!toc.isEmpty())
        {
            for (final String decoratorMismatchLabel : toc)
            {
                final String description =
                    String.format("A region decorator references hot spot region '%s', but hot spot region '%s' does not " +
                                  "exist",
                        decoratorMismatchLabel,
                        decoratorMismatchLabel);

                final ValidationResult fault = new ValidationResult(true, description);
                messages.add(fault);
            }
        }

        return messages;
    }

    /**
     * Reads the decorators with getLocalAttribute, while acceptContent's mismatch check uses
     * getAttribute. Both checks need at least two decorators, so with none or one, even a lone
     * decorator with tab order 5 passes.
     */
    private static void validateRegionDecorators(final ContentNode node, final Collection<ValidationResult> faultsOut)
    {
        // Check for duplicate labels
        // Check for tab order problems
        final ContentNode[] regionDecorators =
            (ContentNode[])node.getLocalAttribute(AttributeKey.REGION_DECORATORS);

        // If there are fewer than two region decorators then there is nothing to validate
        if (regionDecorators == null || regionDecorators.length < 2)
        {
            return;
        }

        // Check that labels are unique
        {
            final ContentNode[] decorators = regionDecorators;

            // Counts each label, null included. A label used more than once produces a single
            // fault carrying its count, so three decorators labelled A give one fault reporting 3.
            final Map<String, Integer> labelCounts = new HashMap<>();
            final List<ValidationResult> decoratorProblems = new ArrayList<>();

            for (final ContentNode decorator : decorators)
            {
                final String label = (String)decorator.getAttribute(AttributeKey.LABEL);

                if (labelCounts.containsKey(label))
                {
                    labelCounts.put(label, labelCounts.get(label) + 1);
                }

                else
                {
                    labelCounts.put(label, 1);
                }
            }

            final Set<String> locs = labelCounts.keySet();
            int count;

            for (final String label : locs)
            {
                count = labelCounts.get(label);

                if (count <= 1)
                {
                    continue;
                }

                decoratorProblems.add(new ValidationResult(
                    true, String.format("A %s for label %s was defined %d times", NodeType.REGION_DECORATOR.getLabel(), label, count)));
            }

            if (!decoratorProblems.isEmpty())
            {
                faultsOut.addAll(decoratorProblems);
            }
        }

        // Check that tab order attribute if set then it must be sequential positive integers
        final List<TabOrderEntry> decoratorsWithTabOrder = new ArrayList<>(regionDecorators.length);

        // Only decorators with a TAB_ORDER value take part, and the list is sorted by
        // TabOrderEntry's natural ordering before the checks.
        for (final ContentNode regionDecorator : regionDecorators)
        {
            if (null != regionDecorator.getAttribute(AttributeKey.TAB_ORDER))
            {
                decoratorsWithTabOrder.add(new TabOrderEntry(regionDecorator));
            }
        }

        Collections.sort(decoratorsWithTabOrder);

        // If no decorator sets a tab order, nothing more is checked.
        if (decoratorsWithTabOrder.isEmpty())
        {
            return;
        }

        // Setting tab order on only some decorators is reported, yet the sequence checks below
        // still run on the decorators that have a value.
        if (decoratorsWithTabOrder.size() != regionDecorators.length)
        {
            faultsOut.add(new ValidationResult(
                true,
                "HotAreaComponentNodeValidator: if any Region Decorator has tab order attribute set, all Region Decorators " +
                "must have tab order set."));
        }

        // A first sorted entry other than 1 is reported here and again by the loop, which also
        // expects 1 for it, so such a list yields at least two faults.
        if (decoratorsWithTabOrder.get(0).getTabOrder() != 1)
        {
            faultsOut.add(new ValidationResult(
                true,
                String.format("HotAreaComponentNodeValidator:Region Decorator %s must have tab order 1.",
                    decoratorsWithTabOrder.get(0).getName())));
        }

        // Each sorted entry must equal its one-based position. Tab orders 1, 2, 4 fault on the
        // third entry (expected 3). Tab orders 1, 1, 2 fault on the second and third, because
        // every entry after a gap or repeat is off by one.
        int expectedValue = 1;

        for (final TabOrderEntry tabOrderEntry : decoratorsWithTabOrder)
        {
            if (expectedValue != tabOrderEntry.getTabOrder())
            {
                faultsOut.add(new ValidationResult(true,
                    String.format("HotAreaComponentNodeValidator: Region Decorator %s with tab order = %s must have consecutive " +
                                  "positive integer tab order with ascending sequence - expected value = %s for this decorator.",
                        tabOrderEntry.getName(),
                        tabOrderEntry.getTabOrder(),
                        expectedValue)));
            }

            expectedValue++;
        }
    }
}

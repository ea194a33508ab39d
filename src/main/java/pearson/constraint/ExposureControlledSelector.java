/*
 * Exclusion filter that caps how many items from a selection constraint's item set can appear in a
 * candidate list. exclude adds items to a reserved set, include removes them, and clear starts a
 * new empty set. filter first drops every reserved item and every item in the source. It then
 * counts the reserved items that belong to the source as overlap already used. Finally it appends
 * unreserved source items, in input order, until that count reaches the source's maximum.
 */
package pearson.constraint;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import pearson.selection.ExclusionFilter;
import pearson.selection.Item;
import pearson.cli.SelectionConstraint;

public class ExposureControlledSelector implements ExclusionFilter {
    /** The source of constraints. */
    private SelectionConstraint
        source;

    /** Items that have been reserved. */
    private Set<Item>
        reserved;

    public ExposureControlledSelector(final SelectionConstraint argSource) {
        source = argSource;

        reserved = new HashSet<Item>();
    }

    @Override
    public LinkedList<Item> filter(final List<Item> items) {
        final Integer
            maximumOverlap = source.getMaxOverlap();

        // With no maximum set, a copy of the whole input is returned, reserved items included.
        if (maximumOverlap == null)
            return new LinkedList<Item>(items);

        final LinkedList<Item>
            adjustedItems = new LinkedList<Item>();

        // First, keep items that are neither reserved nor in the source's items.
        for (final Item item : items) {
            if (!reserved.contains(item) &&
                !source.getItems().contains(item)) {
                adjustedItems.add(item);
            }
        }

        // Check the number of items that overlap.
        int overlapCount = 0;
        // Reserved source items use up the allowance. For example, a maximum of 3 with 2 reserved
        // source items leaves room for one more.
        for (final Item reservedItem : reserved)
            if (source.getItems().contains(reservedItem))
                overlapCount++;

        // Include unreserved items from the source's items until the maximum
        // overlap is reached.
        for (int i = 0;
                overlapCount < maximumOverlap.intValue() &&
                    i < items.size(); i++) {
            // Source items land after all non-source items. The loop stops once overlapCount
            // reaches the maximum, so a maximum of zero or less adds none.
            final Item item = items.get(i);

            if (!reserved.contains(item) &&
                source.getItems().contains(item)) {
                adjustedItems.add(item);
                overlapCount++;
            }
        }

        return adjustedItems;
    }

    @Override
    public void exclude(final Item excluded) {
        reserved.add(excluded);
    }

    @Override
    public void include(final Item included) {
        reserved.remove(included);
    }

    @Override
    public void clear() {
        reserved = new HashSet<Item>();
    }

    public SelectionConstraint getSource() {
        return source;
    }
}

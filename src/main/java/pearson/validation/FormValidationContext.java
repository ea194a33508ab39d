/*
 * Holder, fixed at construction, of the inputs every ContextValidator reads: selection number,
 * blueprint, statistical constraints, item pool, item sources and overlap constraint. The
 * constructor rejects a selection number of zero or less with IllegalArgumentException and any
 * null argument with NullPointerException, so no getter returns null.
 */
package pearson.validation;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import pearson.cli.SelectionConstraint;
import pearson.constraint.StatisticalConstraint;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.selection.ItemSource;

public class FormValidationContext implements ValidationContext {

    private final int selectionNumber;
    private final Blueprint formSpecification;
    private final List<StatisticalConstraint> statisticalConstraints;
    private final Set<Item> itemPool;
    private final List<ItemSource> itemSources;
    /**
     * Not final, but only the constructor assigns it.
     */
    private SelectionConstraint maximumFormOverlap;

    public FormValidationContext(int selectionNumber,
            Blueprint formSpecification,
            List<StatisticalConstraint> statisticalConstraints,
            Set<Item> itemPool,
            List<ItemSource> itemSources,
            SelectionConstraint maximumFormOverlap) {
        // Checked before the null checks, so a bad count is reported even when arguments are also
        // null.
        if (selectionNumber <= 0) {
            String baseMessage = "selectionNumber must be greater than zero, found: [%d]";
            throw new IllegalArgumentException(String.format(baseMessage, selectionNumber));
        }

        if (formSpecification == null) {
            throw new NullPointerException("Null: caConstraints");
        }

        if (statisticalConstraints == null) {
            throw new NullPointerException("Null: statisticalConstraints");
        }

        if (itemPool == null) {
            throw new NullPointerException("Null: itemPool");
        }

        if (itemSources == null) {
            throw new NullPointerException("Null: itemSource");
        }

        if (maximumFormOverlap == null) {
            throw new NullPointerException("Null: maximumFormOverlap");
        }

        this.selectionNumber = selectionNumber;
        this.formSpecification = formSpecification;
        // Constraints and pool are wrapped in unmodifiable views: validators can't add or remove
        // through them, yet later changes the caller makes to the original collections still show
        // through.
        this.statisticalConstraints = Collections.unmodifiableList(statisticalConstraints);
        this.itemPool = Collections.unmodifiableSet(itemPool);
        // Item sources are kept as the caller's own list, without a read-only wrapper.
        this.itemSources = itemSources;
        this.maximumFormOverlap = maximumFormOverlap;
    }

    @Override
    public int getSelectionNumber() {
        return selectionNumber;
    }

    @Override
    public Blueprint getFormSpecification() {
        return formSpecification;
    }

    @Override
    public Set<Item> getItemPool() {
        return itemPool;
    }

    @Override
    public List<StatisticalConstraint> getStatisticalConstraints() {
        return statisticalConstraints;
    }

    @Override
    public SelectionConstraint getMaximumFormOverlap() {
        return this.maximumFormOverlap;
    }

    @Override
    public List<ItemSource> getItemSources() {
        return itemSources;
    }

}

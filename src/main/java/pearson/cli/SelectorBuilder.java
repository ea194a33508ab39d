package pearson.cli;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.Set;

import pearson.selection.ExclusionFilter;
import pearson.selection.Item;
import pearson.messages.MessageHandler;
import pearson.selection2.DensityEstimator;

/**
 * Fluent builder with two phases: configure, then makeFixed(), then query or select. Setters
 * marked non-fixed throw IllegalStateException after fixing.
 */
public interface SelectorBuilder
{
    SelectorBuilder addMessageHandler(MessageHandler handler);

    /**
     * Add an item which may be included in a selection. Items cannot be added after
     * this builder has been fixed (by calling makeFixed()).
     * @param item A single item to add to the item pool.
     * @return this builder.
     */
    SelectorBuilder addItem(Item item);

    /**
     * Add the items to be used for selection. In order for this operation
     * to succeed, this builder must be in a non-fixed state.
     * @return this builder
     */
    SelectorBuilder addItems(Set<Item> items);

    SelectorBuilder writeItems(String poolFileLocation)
        throws IOException;

    boolean hasColumn(String columnName);

    /**
     * Set the constraint limiting the overlap between forms.
     * @param maximumOverlap The overlap constraint to use.
     * @return this builder.
     */
    SelectorBuilder setSelectionConstraint(SelectionConstraint maximumOverlap);

    /**
     * Finalize the configuration of this builder. No further configuration is permitted afterwards.
     * @return this builder.
     */
    SelectorBuilder makeFixed();

    SelectorBuilder setConstraints(InputStream constraintsFileStream);

    /**
     * Requires a fixed builder.
     */
    List<Item> select(long timeoutSeconds);

    /**
     * @param filter The filter deciding which items are permitted to occur in the results.
     * @return this builder
     */
    SelectorBuilder setEligibilityFilter(ExclusionFilter filter);

    /**
     * Set the total number of items to select. The value set here is the
     * number of items for a complete selection, not the remaining number items
     * to select in any given iteration.
     * @param selectionNumber The total number of items to select.
     * @return this builder.
     */
    SelectorBuilder setSelectionNumber(int selectionNumber);

    SelectorBuilder setRandom(Random random);

    SelectorBuilder removeMessageHandler(MessageHandler handler);

    DensityEstimator getDensityEstimator();

    /**
     * The items go into the overlap constraint, not into the selection pool.
     */
    SelectorBuilder setItems(Set<Item> testBetaPool);

    boolean hasConstraints();

    /**
     * @return An object which allows clients to run queries against the current
     * constraint configuration before the selection is actually made.
     */
    SelectionSource getSelectionSource();
}

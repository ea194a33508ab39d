/*
 * Yields the given nodes in their given order, cut to the selection number. initialize builds the
 * iterator and records the cut size in limit. selectNext keeps a result it is handed and otherwise
 * draws the next node or reports exhaustion. peekSelectionNumber reports limit once initialize has
 * run.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.ContentNode;

/**
 * The {@link #StandardOrdering} extends the {@code BaseOrdering} to
 * handle processing of a 'standard'-based ordering strategy.
 */
public final class StandardOrdering extends BaseOrdering {

    @Override
    public final String getStrategyName() {
        return "std";
    }

    private Iterator<ContentNode> iterator;
    private Integer limit = null;

    /**
     * The constructor requires no instance-specific data (defaults expected).
     */
    public StandardOrdering() {
    }

    @Override
    protected final void onNodeConsumed(SelectionResult result) {
        // PASS: No action required.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SelectionResult selectNext(SelectionResult result) {
        SelectionResult next = result;

        // A non-null result passes through unchanged, and the iterator is not advanced.
        if (result == null) {
            next = iterator.hasNext()
                    ? SelectionResult.makeSelection(iterator.next())
                    : SelectionResult.makeExhausted();
        }

        return next;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void initialize(ContentNode src, List<ContentNode> nodes) {
        // For example, with 10 nodes and the selection set flag false: a selection number of 4
        // gives a limit of 4, and 15 gives 10. With the flag true, or no number, all 10 nodes are
        // kept.
        if (getCheckedSelectionSet() || getCheckedSelectionNumber() == null) {
            limit = nodes.size();

        } else {
            limit = Math.min(getCheckedSelectionNumber(), nodes.size());
        }

        // subList is a view backed by nodes, not a copy.
        List<ContentNode> subset = nodes.subList(0, limit);
        this.iterator = subset.iterator();
    }

    @Override
    protected final Integer peekSelectionNumber() {
        // Before initialize runs, limit is null, so the base class answers.
        if (limit == null) {
            return super.peekSelectionNumber();

        } else {
            return limit;
        }
    }

}

/*
 * Sequences several sibling navigators as one, handing out their actions in the order the
 * navigators were added. Each added navigator goes into pending, which nextAction drains as
 * current moves from child to child. It also goes into cursors, which keeps every child for
 * item-ordinal updates. lookAhead peeks without advancing, while nextAction skips over children
 * that immediately report END_SEQUENCE. Once END_SEQUENCE is seen, add is refused; after
 * nextAction returns it, both lookAhead and nextAction throw.
 */
package vue.exam.driver.control.providers;

import java.util.Iterator;
import java.util.LinkedList;

import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.ReviewDescriptor;

/** Sequences a list of sibling nodes.  Each child-node can produce zero or more ActionDescriptor
 * instances. */
public final class CompositeCursor implements SequencingNavigator {
    private final RuntimeNode owner;
    /**
     * Children not yet made current, in add order; nextAction removes them from the front.
     */
    private final LinkedList<SequencingNavigator> pending = new LinkedList<SequencingNavigator>();
    /**
     * Every child ever added and never drained, so updateItemOrdinal still reaches children that
     * have finished.
     */
    private final LinkedList<SequencingNavigator> cursors = new LinkedList<SequencingNavigator>();
    private SequencingNavigator current;
    private boolean closed;
    private boolean exhausted;

    public CompositeCursor(RuntimeNode owner) {
        this.owner = owner;
        this.closed = false;
        this.exhausted = false;
        this.current = null;
    }

    public final void add(SequencingNavigator cursor) {
        if (cursor == null) {
            throw new IllegalArgumentException("Null: cursor");
        }
        if (closed) {
            throw new IllegalStateException("Cursor closed to additions");
        }
        cursors.addLast(cursor);
        pending.addLast(cursor);
    }

    @Override
    public final ItemDescriptor getCurrentItem() {
        if (current == null) {
            throw new IllegalStateException("No current item");
        } else {
            return current.getCurrentItem();
        }
    }

    @Override
    public final ReviewDescriptor getReviewDescriptor() {
        if (current == null) {
            throw new IllegalStateException("No current review action");
        } else {
            return current.getReviewDescriptor();
        }
    }

    /**
     * Peeks at current, then at each pending child in order, stopping at the first action that is
     * not END_SEQUENCE. If every pending child ends, the last child's END_SEQUENCE is returned.
     * Nothing is removed from pending, so a later nextAction reaches the same child.
     */
    @Override
    public final ActionDescriptor lookAhead() {
        if (exhausted) {
            throw new IllegalStateException("Cursor exhausted");
        }
        // Check current
        ActionDescriptor nextAction = null;
        if (current != null) {
            nextAction = current.lookAhead();
        }

        // If Current is not available or exhausted (END_SEQUENCE) then any pending node may be the next.
        if (nextAction == null || nextAction.getAction() == ActionType.END_SEQUENCE) {
            for (SequencingNavigator cursor : pending) {
                nextAction = cursor.lookAhead();
                if (nextAction.getAction() != ActionType.END_SEQUENCE) {
                    break;
                }
            }
        }

        // This is null only when there is no current and pending is empty; an END_SEQUENCE for the
        // owner is returned and additions are closed.
        if (nextAction == null) {
            // No child action could be found - assume end of sequence.
            nextAction = new ActionDescriptor(owner, ActionType.END_SEQUENCE);
            closed = true;
        } else if (!closed) {
            // The container is closed for all business.
            closed = nextAction.getAction() == ActionType.END_SEQUENCE;
        }
        return nextAction;
    }

    @Override
    public final ActionDescriptor nextAction() {
        if (exhausted) {
            throw new IllegalStateException("Cursor exhausted");
        }
        // Check current
        ActionDescriptor nextAction = current == null
                ? new ActionDescriptor(owner, ActionType.END_SEQUENCE)
                : current.nextAction();

        // If Current is not available or exhausted (END_SEQUENCE) then any pending node
        // may be the next.
        if (nextAction.getAction() == ActionType.END_SEQUENCE) {
            while (!pending.isEmpty()) {
                current = pending.removeFirst();
                nextAction = current.nextAction();
                if (nextAction.getAction() != ActionType.END_SEQUENCE) {
                    break;
                }
            }
        }
        // Becomes exhausted only when no remaining child produced an action.
        exhausted = nextAction.getAction() == ActionType.END_SEQUENCE;
        closed = closed || exhausted;
        return nextAction;
    }

    @Override
    public final ItemOrdinal updateItemOrdinal(ItemOrdinal itemOrdinal) {
        // Passes the same ordinal to every child, ignores their return values and returns the
        // argument.
        for (SequencingNavigator cursor : cursors) {
            cursor.updateItemOrdinal(itemOrdinal);
        }
        return itemOrdinal;
    }
}

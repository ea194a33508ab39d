package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ReviewEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Tells you whether initial review is a valid option for the current
 * context
 */
public final class InitialReviewGuard extends AbstractGuard
{

    private final Sequencer sequencer;

    /**
     * @param sequencer our {@link Sequencer}
     */
    public InitialReviewGuard(Sequencer sequencer)
    {
        Validator.requireNonNull("sequencer", sequencer);

        this.sequencer = sequencer;
    }

    @Override
    public final DebugTree confess(final StateEvent event)
    {
        final StringBuilder youTellMeEverything = new StringBuilder(getClass().getSimpleName());
        final boolean transitionAllowed = this.transitionAllowed(event);
        youTellMeEverything.append(" [allowed: ").append(transitionAllowed).append(']');
        return new DebugTree(youTellMeEverything.toString());
    }

    @Override
    public final void configure(final Object... data)
    {
    }

    /**
     * There must be a next review entry, and <p>
     * a) the next review entry must belong to owner node of the item and
     * <b>or</b> <p>
     * b) the next review entry must have a node that is an ancestor of the owner
     * node of the item <p>
     * <b>AND</b> initial review must be available for the item.
     */
    @Override
    public final boolean transitionAllowed(final StateEvent event)
    {
        final Item currentItem = sequencer.getCurrentItem();
        // The current item is dereferenced without a null check, so this guard needs a current
        // item to exist.
        final RuntimeNode owner = currentItem.getOwner();

        final ReviewEntry nextReviewEntry = sequencer.getNextReviewEntry();
        if (nextReviewEntry == null)
        {
            return false;
        }

        // Reference equality on owners: the same node, or an ancestor of the item's owner, passes
        // the ownership test.
        final RuntimeNode reviewOwner = nextReviewEntry.getOwner();
        if (reviewOwner != owner && !reviewOwner.ancestorOf(owner))
        {
            return false;
        }

        // Ownership alone is not enough; the item must also offer initial review.
        return currentItem.isInitialReviewAvailable();
    }

}

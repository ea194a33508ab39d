/*
 * Allows a transition unless the sequencer's current item exists and is not yet complete; with no
 * current item the transition is allowed. confess evaluates once and prints that boolean twice, as
 * the allowed flag and as the completion text.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class CurrentItemCompleteGuard extends AbstractGuard
{
    private final Sequencer sequencer;

    public CurrentItemCompleteGuard(final Sequencer sequencer)
    {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public DebugTree confess(final StateEvent event)
    {
        final StringBuilder out = new StringBuilder(getClass().getSimpleName());
        final boolean allowed = transitionAllowed(event);
        out.append(" [allowed: ").append(allowed).append("] ");
        // This label reuses the allowed value, so with no current item it prints true even though
        // no item was checked.
        out.append("(Current item completed:")
                .append(allowed)
                .append(')');

        return new DebugTree(out.toString());
    }

    @Override
    public void configure(final Object... args)
    {
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
    	Item currentItem = this.sequencer.getCurrentItem();
    	// Only an existing, incomplete item blocks; a null item falls through to true.
    	if (currentItem != null && !currentItem.isComplete()) {
    		return false;
    	}
        return true;
    }
}

/*
 * Guard that allows a transition only when the sequencer has a current item and that item reports
 * solutions, with the event unused. confess runs the same check and writes the result into a
 * single debug node.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Checks whether the <tt>current</tt> item on the <tt>sequencer</tt> has
 * solutions.
 */
public class SolutionsGuard extends AbstractGuard {

    private final Sequencer sequencer;

    public SolutionsGuard(Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public DebugTree confess(StateEvent event) {
        StringBuilder youTellMeEverything = new StringBuilder(getClass().getSimpleName());
        final boolean transitionAllowed = this.transitionAllowed(event);
        youTellMeEverything.append(" [allowed: ").append(transitionAllowed).append(']');
        // The same verdict is printed twice, for example "SolutionsGuard [allowed: true] (Current
        // item has solutions: true)".
        youTellMeEverything.append(" (Current item has solutions: ").append(transitionAllowed).append(')');
        return new DebugTree(youTellMeEverything.toString());
    }

    @Override
    public void configure(Object... data) {
    }

    /**
     * Returns whether the <tt>current</tt> item on the <tt>sequencer</tt> has
     * solutions.
     */
    @Override
    public boolean transitionAllowed(StateEvent event) {

        final Item currentItem = sequencer.getCurrentItem();
        // A null current item yields false, so the guard answers even when no item is loaded.
        if (currentItem == null || !currentItem.hasSolutions()) {
            return false;
        }

        return true;
    }

}

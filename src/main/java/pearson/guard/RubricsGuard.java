/*
 * Guard that allows a transition only when the sequencer has a current item and that item reports
 * rubrics, with the event unused. confess reruns the same check and prints the verdict after the
 * class name.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Checks whether the current item has rubrics.
 */
public class RubricsGuard extends AbstractGuard {

    private final Sequencer sequencer;

    public RubricsGuard(Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public DebugTree confess(StateEvent event) {
        StringBuilder youTellMeEverything = new StringBuilder(getClass().getSimpleName());
        final boolean transitionAllowed = this.transitionAllowed(event);
        youTellMeEverything.append(" [allowed: ").append(transitionAllowed).append(']');
        return new DebugTree(youTellMeEverything.toString());
    }

    @Override
    public void configure(Object... data) {
    }

    /**
     * Returns whether the current item on the sequencer has rubrics
     */
    @Override
    public boolean transitionAllowed(StateEvent event) {
        
        final Item currentItem = sequencer.getCurrentItem();
        // A missing current item counts as having no rubrics, so with no item loaded the guard
        // returns false instead of throwing.
        if (currentItem == null || !currentItem.hasRubrics()) {
            return false;
        }

        return true;
    }

}

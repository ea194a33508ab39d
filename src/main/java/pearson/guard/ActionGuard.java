/*
 * A guard that allows a transition when the action of the sequencer's previous step (lookBehind)
 * equals one of a configured list of action types. configure may be called more than once; each
 * call appends, and duplicates are kept. With no actions configured, every check fails. confess
 * evaluates the guard and lists the class name of each configured action.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.Sequencer;

public final class ActionGuard 
extends AbstractGuard {
    
    /**
     * Holds the actions in configuration order; a duplicate only costs an extra comparison.
     */
    private final Collection<ActionType> actions = new ArrayList<>();
    
    private final Sequencer sequencer;
    
    public ActionGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }
    
    @Override
    public final DebugTree confess(final StateEvent event) {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName()).append(" [allowed: ")
            .append(transitionAllowed(event)).append("] ");
        builder.append(" (");
        
        for (ActionType action : actions) {
            // This prints the action's class name, not its value.
            builder.append(action.getClass().getSimpleName()).append(' ');
        }
        
        builder.append(')');

        return new DebugTree(builder.toString());
    }

    @Override
    public final void configure(final Object... params) {
        Validator.requireNonNull("params", params);
        
        for (Object param : params) {
            Validator.requireNonNull("action", param);
            // A parameter that is not an ActionType fails this cast with ClassCastException, but
            // the parameters added earlier in the same call stay in the list.
            actions.add((ActionType) param);
        }
    }

    @Override
    public final boolean transitionAllowed(final StateEvent event) {
        // A missing previous action, or one without an action type, matches nothing.
        final ActionType currentAction = sequencer.lookBehind() == null ? null : sequencer.lookBehind().getAction();
        
        for (ActionType action : actions) {
            // The configured action is the receiver of equals, so a null previous action does not
            // throw; it simply matches nothing.
            if (action.equals(currentAction)) {
                return true;
            }
        }
        
        return false;
    }
}

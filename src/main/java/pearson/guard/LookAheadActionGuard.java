/*
 * A guard that asks the sequencer, through the transactional system, which action the next step
 * would take, and allows the transition when that action is in a configured set. configure adds
 * actions to an EnumSet, so repeats collapse and later calls extend the set. The guard counts as
 * configured even when configure was called with no actions, and then every check fails. confess
 * and transitionAllowed throw IllegalStateException until configure has run. Each of them commits
 * a fresh LookAheadOnSequencer, and confess does so twice.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.EnumSet;

import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.persistence.LookAheadOnSequencer;

/**
 * Allows a transition only when the sequencer's look-ahead action is one of
 * the configured actions.
 */
public final class LookAheadActionGuard
extends AbstractGuard {
    
    /**
     * This flag is kept apart from guardedActions so that an empty configuration still counts as
     * configured.
     */
    private boolean configured;
    
    /**
     * EnumSet keeps the actions in enum declaration order, whatever order they were configured in.
     */
    private final Collection<ActionType> guardedActions = 
        EnumSet.noneOf(ActionType.class);
    
    private final TransactionalSystem transactionalSystem;
    
    public LookAheadActionGuard(final TransactionalSystem transactionalSystem) {
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        this.transactionalSystem = transactionalSystem;
    }
    
    private void checkConfigured() {
        if (! configured) {
            throw new IllegalStateException("Not Configured");
        }
    }
    
    @Override
    public final DebugTree confess(final StateEvent event) {
        checkConfigured();
        
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        
        // The verdict here and the "found" action below come from two separate look-ahead commits.
        builder.append(" [allowed: ").append(transitionAllowed(event)).append("] expected: (");
        
        for (Object object : guardedActions) {
            builder.append(object.toString()).append(' ');
        }
        
        builder.append(") found: (").append(getCurrentAction()).append(')');
        
        return new DebugTree(builder.toString());
    }

    /**
     * @param params - Actions to guard
     */
    @Override
    public final void configure(final Object... params) {
        Validator.requireNonNull("params", params);
        
        for (Object param : params) {
            // A parameter that is not an ActionType fails this cast; the actions added before it
            // stay in the set, but configured is left unset.
            guardedActions.add((ActionType) param);
        }
        configured = true;
    }

    @Override
    public final String describe() {
        final StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append(" [guarded actions: ");
        
        for (ActionType action : guardedActions) {
            builder.append(action);
            builder.append(", ");
        }
        
        if (guardedActions.isEmpty() == false) {
            // Removes the trailing ", " the loop leaves behind; for example, actions A and B give
            // "[guarded actions: A, B]". When the set is empty nothing is trimmed, and the text
            // ends "[guarded actions: ]".
            builder.setLength(builder.length() - 2);
        }
        
        builder.append(']');
        
        return builder.toString();
    }
    
    private ActionType getCurrentAction() {
        // The commit result is cast to ActionDescriptor, so the look-ahead transaction must return
        // one.
        return ((ActionDescriptor) transactionalSystem.commit(new LookAheadOnSequencer())).getAction();
    }
    
    @Override
    public final boolean transitionAllowed(final StateEvent event) {
        checkConfigured();

        final ActionType currentAction = getCurrentAction();
        
        for (ActionType actionType : guardedActions) {
            // currentAction is the receiver here, so the look-ahead must report an action for the
            // comparison to run.
            if (currentAction.equals(actionType)) {
                return true;
            }
        }
        
        return false;
    }
}

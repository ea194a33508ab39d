/*
 * A guard that allows a transition only when the delivery state machine's current state equals a
 * target State fixed by configure. configure requires exactly one non-null State and replaces any
 * earlier target. The current state is read afresh on each check.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;

public class StateGuard
extends AbstractGuard {
    
    private final DeliveryStateMachine stateProvider;
    private State targetState;
    
    public StateGuard(final DeliveryStateMachine stateProvider) {
        this.stateProvider = stateProvider;
    }
    
    @Override
    public DebugTree confess(final StateEvent event) {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        
        builder.append(" [allowed: ").append(transitionAllowed(event)).append("] ");
        // Prints "null" as the target until configure has run.
        builder.append("(target: ").append(targetState).append(')');
        
        return new DebugTree(builder.toString());
    }

    @Override
    public void configure(final Object... params) {
        Validator.requireNonNull("params", params);
        
        if (params.length != 1) {
            throw new IllegalArgumentException("Length Not Equal One: params");
        }
        else {
            // A parameter that is not a State fails this cast; a null one is rejected on the next
            // check.
            final State configuredState = (State) params[0];
            
            Validator.requireNonNull("configuredState", configuredState);
            
            this.targetState = configuredState;
        }
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
        // Equality is decided by the current state's equals method, with the configured target as
        // its argument.
        return stateProvider.getCurrentState().equals(targetState);
    }
}

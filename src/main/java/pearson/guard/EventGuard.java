/*
 * Guard whose verdict is whether the delivery state machine could process one event set through
 * configure; the event handed to each check is ignored in favour of that stored one. configure
 * must run before transitionAllowed or confess, because both read the stored event.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;

/**
 * Checks whether the delivery state machine is able to accept the underlying
 * event.
 */
public class EventGuard extends AbstractGuard {

    private final DeliveryStateMachine stateMachine;
    /**
     * Stays null until configure stores it.
     */
    private StateEvent event;

    public EventGuard(DeliveryStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public DebugTree confess(StateEvent ignore) {
        final boolean transitionAllowed = this.transitionAllowed(ignore);
        StringBuilder youTellMeEverything = new StringBuilder(getClass().getSimpleName());
        youTellMeEverything.append(" [allowed: ").append(transitionAllowed).append("] ");
        youTellMeEverything.append("(Can delivery state machine process event [");
        youTellMeEverything.append(event.getName()).append("]: ").append(transitionAllowed).append(')');
        return new DebugTree(youTellMeEverything.toString());
    }

    @Override
    public void configure(Object... data) {
        // The null check covers the array itself, and then exactly one element is required, so
        // configure(a, b) throws and reports a count of 2.
        Validator.requireNonNull("events", (Object) data);
        if (data.length != 1) {
            throw new IllegalArgumentException("Required exactly one Event, found [" + data.length + ']');
        }

        // A non-StateEvent argument fails here with a ClassCastException.
        event = (StateEvent) data[0];
    }

    @Override
    public boolean transitionAllowed(StateEvent ignore) {
        return stateMachine.canProcess(event);
    }
}

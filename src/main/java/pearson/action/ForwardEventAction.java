package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.GuardedAction;
import vue.exam.core.state.StateEvent;

/**
 * This Action simply forwards the StateEvent to the state machine configured
 * with the Action.  This action is intended to be used in conjunction with 
 * a GuardedAction that processes the StateEvent.
 */
public final class ForwardEventAction implements GuardedAction {

    /** The StateMachine receiving the forwarded StateEvent. */
    private final DeliveryStateMachine navigationStateMachine;

    /**
     * Constructs an Action that will forward the StateEvent to the stateMachine
     * provided.
     * 
     * @param navigationStateMachine The StateMachine receiving the forwarded StateEvent.
     */
    public ForwardEventAction(final DeliveryStateMachine navigationStateMachine) {

        // validate the parameter
        Validator.requireNonNull("navigationStateMachine", navigationStateMachine);

        // store parameter
        this.navigationStateMachine = navigationStateMachine;
    }

    /**
     * @see vue.exam.core.state.GuardedAction#configure(java.lang.Object[])
     */
    @Override
    public final void configure(final Object... parameters) {
        // do nothing
    }

    /**
     * @see vue.exam.core.state.GuardedAction#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public final long execute(final StateEvent event) {

        // validate
        Validator.requireNonNull("event", event);

        // forward event
        this.navigationStateMachine.addEvent(event);

        // no delay
        return 0L;
    }

    /**
     * @see vue.exam.core.state.GuardedAction#shouldExecute(vue.exam.core.state.StateEvent)
     */
    @Override
    public final boolean shouldExecute(@SuppressWarnings("unused") final StateEvent event) {

        // always true this action is not gaurded
        return true;
    }

}

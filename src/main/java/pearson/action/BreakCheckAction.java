package pearson.action;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.breaks.Break;
import vue.exam.core.state.Action;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;

/**
 * This action will determine if a Break is pending for the current event.  If a
 * Break is pending then the break event is added to the state machine.
 */
public final class BreakCheckAction implements Action {

    /** The logger. */
    private static final Category logger = Logger.getLogger(BreakCheckAction.class);

    /** The chain of Breaks. */
    private final Break chainedBreaks;

    /** The state machine to use to communicate breaks to. */
    private final DeliveryStateMachine deliveryStateMachine;

    /**
     * @param deliveryStateMachine The state machine to communicate breaks to.
     * @param chainedBreaks The chain of Breaks.
     */
    public BreakCheckAction(final DeliveryStateMachine deliveryStateMachine, final Break chainedBreaks) {

        // validate
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        // Both collaborators must be non-null because execute dereferences them without further
        // checks.
        Validator.requireNonNull("chainedBreaks", chainedBreaks);

        // store parameters
        this.deliveryStateMachine = deliveryStateMachine;
        this.chainedBreaks = chainedBreaks;
    }

    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public final void configure(final Object... parameters) {
        // do nothing for configuration
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public final long execute(final StateEvent event) {

        // validate
        Validator.requireNonNull("event", event);

        // forward a break if one is pending
        if (chainedBreaks.shouldBreak(event)) {
            // transform state event to BreakEvent
            final StateEvent returnEvent = chainedBreaks.getBreak(event);
            // Only the transformed break event is forwarded; the original event is not added to
            // the state machine here.
            deliveryStateMachine.addEvent(returnEvent);
            logger.debug(String.format("The [%s] event that is checking for breaks was transformed into the [%s] event.",
                    event, returnEvent));
        }

        // no delay
        return 0L;
    }
}

package pearson.action;

import pearson.event2.TimeoutEvent;
import pearson.timing.TimingProvider;
import vue.exam.core.state.Action;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Sends a TimeoutEvent when the timing provider reports an expired node.
 */
public class TimeoutCheckAction implements Action {

    /** The ExamSequencer with the active Test's state. */
    private final Sequencer sequencer;
    
    /** The state machine to send final events to. */
    private final DeliveryStateMachine stateMachine;

    /**
     * Constructs an instance of TimeoutCheckAction that sends a TimeoutEvent
     * to the machine when a node has expired.
     * 
     * @param sequencer The Sequencer with the active tests state.
     * @param stateMachine The DeliveryStateMachine to send final events.
     */
    public TimeoutCheckAction(final Sequencer sequencer, final DeliveryStateMachine stateMachine) {
        // store the parameters
        this.sequencer = sequencer;
        this.stateMachine = stateMachine;
    }

    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public void configure(final Object... parameters) {
        // nothing to do...
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public long execute(final StateEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("Null: event");
        }
        
        long stateDelay;
        
        TimingProvider timer = sequencer.getTimingProvider();
        // A null node means nothing has expired, so no event is sent.
        RuntimeNode node = timer.getExpiredNode();
        if (node != null) {
            // The delay reported by the state machine for the timeout event is returned as this
            // action's delay.
            stateDelay = this.stateMachine.addEvent(new TimeoutEvent(node));
        } else {
            stateDelay = 0L;
        }

        // return the delay of the state machine
        return stateDelay;
    }

}

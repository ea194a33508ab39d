/*
 * Action that queues an event on the delivery state machine to be processed later. configure can
 * fix the event to forward. Otherwise execute forwards the event it was handed, so the same class
 * can both redirect and re-post.
 */
package pearson.action;

import vue.exam.core.state.Action;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.core.state.StateException;

public class ForwardEventAction2 implements Action {

    private final DeliveryStateMachine processor;
    private StateEvent forwardedEvent;

    public ForwardEventAction2(DeliveryStateMachine processor) {
        this.processor = processor;
    }

    @Override
    public void configure(Object... params) {
        if (params.length > 0) {
            try {
                // A first parameter that is not a StateEvent makes the cast throw, and that is
                // rewrapped as IllegalStateException. A null first parameter leaves execute
                // falling back to the incoming event, and extra parameters are ignored.
                forwardedEvent = (StateEvent)params[0];
            }
            catch (Exception e) {
                throw new IllegalStateException("Unexpected configure parameters", e);
            }
        }
    }

    @Override
    public long execute(StateEvent event) {
        StateEvent eventToForward = forwardedEvent == null ? event : forwardedEvent;
        if (eventToForward == null) {
            // Neither a configured nor an incoming event
            throw new StateException("No event to forward");
        }
        processor.processLater(eventToForward);
        return 0;
    }
}

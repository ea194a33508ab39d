package pearson.action;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pearson.event2.DontNavigateEvent;
import vue.exam.core.state.Action;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Forwards the event only when the current response validates, otherwise sends a DontNavigateEvent
 * carrying the errors.
 */
public class ResponseValidationAction implements Action {

    /** The state machine to send final events to. */
    private final DeliveryStateMachine stateMachine;

    /** The ExamSequencer with the active Test's state. */
    private final Sequencer sequencer;

    /**
     * Constructs an instance of ResponseValidationAction to validate the current
     * response and forwards the event to the machine.
     *
     * @param stateMachine The DeliveryStateMachine to send final events.
     * @param sequencer The Sequencer with the active tests state.
     */
    public ResponseValidationAction(@SuppressWarnings("hiding") final DeliveryStateMachine stateMachine,
                                    final Sequencer sequencer) {

        // store the parameters
        this.stateMachine = stateMachine;
        this.sequencer = sequencer;
    }

    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public void configure(final Object... parameters) {
        // do nothing
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public long execute(final StateEvent event) {

        // retrieve any errors in the current response
        List errors = this.sequencer.getCurrentItem().validateResponse();
        // Errors block navigation except in review when the answer is already final.
        if (errors != null && !errors.isEmpty() &&
                (!this.sequencer.isInReview() || !this.sequencer.getReviewDescriptor().isAnswerFinal())) {

            // remove duplicates
            Set uniqueErrors = new HashSet(errors);

            // format the error message
            StringBuilder msg = new StringBuilder();
            // Errors are joined one per line with no trailing newline; the HashSet makes their
            // order unspecified.
            for (Iterator iterator = uniqueErrors.iterator(); iterator.hasNext();) {
                msg.append((String)iterator.next());
                if (iterator.hasNext()) {
                    msg.append('\n');
                }
            }

            // send a don't proceed event
            this.stateMachine.addEvent(new DontNavigateEvent(msg.toString()));
            
        } else {
        
            // forward the event
            this.stateMachine.addEvent(event);
        }

        // no delay
        return 0L;
    }

}

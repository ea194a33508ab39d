/*
 * Logs, at info level, the name of the node carried by a TimeoutEvent together with that node's
 * active timing mode, and always returns no delay.
 */
package pearson.action;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.TimeoutEvent;
import pearson.timing.TimingProvider;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;

public class TimeoutLogAction implements Action {

    /** The logger. */
    private static final Category logger = Logger.getLogger(TimeoutLogAction.class);

    public TimeoutLogAction() {
    }

    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public void configure(final Object... parameters) {
        // nothing to do
    }

    /**
     * Logs the node of the received TimeoutEvent and its active timing mode.
     * 
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public long execute(final StateEvent event) {
        // validate
        if (event == null) {
            throw new IllegalArgumentException("Null: event");
        } else if (!(event instanceof TimeoutEvent)) {
            // Any other event type is rejected rather than ignored, so this action only works on
            // transitions driven by a TimeoutEvent.
            throw new IllegalArgumentException("Unexpected Event Type: " + event.getClass().getName());
        }
        
        RuntimeNode node = ((TimeoutEvent)event).getNode();
        // The node's own timing provider supplies the active timing mode, so the message takes the
        // form Timeout name [mode].
        TimingProvider provider = node.getServiceProvider(TimingProvider.class);

        logger.info("Timeout " + node.getName() + " [" + provider.getActiveTimingMode() + "]");

        // no delay
        return 0L;
    }

}

package pearson.action;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

import vue.exam.core.state.Action;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.DefaultFrameTemplateTypeServer;

/**
 * This Action broadcasts the current state to the current Frame Display.
 */
public final class StateUpdateAction implements Action {

    /** The Model server. */
    private final DefaultFrameTemplateTypeServer server;

    /** The initial state for this FrameDisplay configuration. */
    private State state;

    /** The collection of state events to ignore the Action for. */
    private final Collection<String> ignoredEvents;

    /**
     * Creates a new Action for updating the current Frame Model.
     * 
     * @param server The Model server to use to update the Frame Model.
     */
    public StateUpdateAction(final DefaultFrameTemplateTypeServer server) {

        // invariants
        ignoredEvents = new LinkedList<String>();
        // The ignored-event list is created before validation so the field is never null once an
        // instance exists.
        Validator.requireNonNull("server", server);

        // store parameter
        this.server = server;
    }

    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public final void configure(final Object... parameters) {

        // validate
        Validator.requireNotEmpty("params", parameters);
        // Exactly two parameters are required: the State and a String array of event names to
        // skip.
        Validator.requireEquals("Expected 2 parameters. Found: " + parameters.length, Integer.valueOf(2), Integer
                .valueOf(parameters.length));

        // store the new state
        final Object newState = parameters[0];
        Validator.requireNonNull("params[0]", newState);
        Validator.requireAssignable("params[0]", State.class, newState.getClass());
        state = (State) newState;

        // store the list of ignored state events
        final Object param1 = parameters[1];
        Validator.requireNonNull("params[1]", param1);
        Validator.requireAssignable("params[1]", String[].class, param1.getClass());
        // Names are appended, so configuring more than once accumulates ignored events instead of
        // replacing them.
        ignoredEvents.addAll(Arrays.asList((String[]) param1));
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public final long execute(final StateEvent event) {

        // verify that event should not be ignored
        if (!ignoredEvents.contains(event.getName())) {
            // process state update
            server.updateForState(state);
        }

        // no delay
        return 0L;
    }

}

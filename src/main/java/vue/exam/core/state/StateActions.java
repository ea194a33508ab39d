package vue.exam.core.state;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions and transitions of a state.
 */
final class StateActions {

    /** An empty Transitions */
    static final Transition[] EMPTY = new Transition[0];

    /** The entry actions */
    final Action[] entryActions;

    /** The process exit actions */
    final Action[] processExitActions;

    /** The exit actions */
    final Action[] exitActions;

    /** The state */
    final State state;

    /** The transitions by trigger name */
    final Map<String, List<Transition>> transitionsByTrigger = new HashMap<>();

    /**
     * For defining a state
     * 
     * @param state
     *            the state being defined
     * @param entryActions
     *            the entry actions
     * @param exitActions
     *            the process exit actions
     * @param stopActions
     *            the exit actions
     */
    StateActions(final State state, final Action[] entryActions, final Action[] exitActions, final Action[] stopActions) {
        Validator.requireNonNull("state", state); //$NON-NLS-1$
        Validator.requireNonNull("entryActions", (Object) entryActions); //$NON-NLS-1$
        Validator.requireNonNull("processExitActions", (Object) exitActions); //$NON-NLS-1$
        Validator.requireNonNull("exitActions", (Object) stopActions); //$NON-NLS-1$

        this.state = state;
        // The arrays are copied, so changes the caller makes later do not affect this state.
        this.entryActions = new Action[entryActions.length];
        System.arraycopy(entryActions, 0, this.entryActions, 0, entryActions.length);
        // The parameter names are swapped: stopActions fills exitActions and exitActions fills
        // processExitActions.
        this.exitActions = new Action[stopActions.length];
        System.arraycopy(stopActions, 0, this.exitActions, 0, stopActions.length);
        this.processExitActions = new Action[exitActions.length];
        System.arraycopy(exitActions, 0, this.processExitActions, 0, exitActions.length);
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public final boolean equals(final Object obj) {
        // Equality depends only on the state, the same value hashCode uses, so actions and
        // transitions are ignored.
        return ((obj != null) && ((obj == this) || ((getClass() == obj.getClass()) && this.state.equals(((StateActions) obj).state))));
    }

    /**
     * Executes state actions
     * 
     * @param actions
     *            the actions
     * @param evt
     *            the event
     * 
     * @return the sum of the times reported by the actions
     */
    static long executeActions(final Action[] actions, final StateEvent evt) {
        Validator.requireNonNull("event", evt); //$NON-NLS-1$
        long total = 0;
        // The actions run in array order. An exception from one stops the rest, and the sum is not
        // returned.
        for (Action t : actions) {
            long actionTime = t.execute(evt);
            // A negative time is logged as a warning, but it still lowers the total.
            if (actionTime < 0) {
                ProgrammableStateMachine.logger.warn("Programmed State Action: \"" + t.getClass().getSimpleName() //$NON-NLS-1$
                            + "\" for Event: \"" + evt.getName() + "\" action time is: " + actionTime); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Any nonzero time, even a negative one, is appended to the shared list of
            // time-consuming actions.
            if (Math.abs(actionTime) > 0) 
                    ProgrammableStateMachine.timeConsumingActions += "\nProgrammed State Action: \"" + t.getClass().getSimpleName() //$NON-NLS-1$
                     + "\" for Event: \"" + evt.getName() + "\" action time is: " + actionTime; //$NON-NLS-1$ //$NON-NLS-2$
            total += actionTime;
        }
        return total;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // This depends only on the state, to stay consistent with equals.
        return 42 * state.hashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        return this.state.toString();
    }

    /**
     * Registers a transition under each of its triggers.
     * 
     * @param transition
     *            the transition
     */
    void addTransition(final Transition transition) {
        Validator.requireNonNull("transition", transition); //$NON-NLS-1$
        // A transition with several triggers is stored once per trigger. Adding the same
        // transition again lists it twice.
        for (String trigger : transition.getTriggers()) {
            List<Transition> list = transitionsByTrigger.get(trigger);
            if (list == null) {
                list = new ArrayList<>();
                transitionsByTrigger.put(trigger, list);
            }
            list.add(transition);
        }
    }

    /**
     * @return the name of the state
     */
    String getName() {
        return state.getName();
    }

    /**
     * Executes the entry actions.
     */
    long executeEntryActions(final StateEvent evt) {
        return executeActions(entryActions, evt);
    }

    /**
     * Executes the exit actions.
     */
    long executeExitActions(final StateEvent evt) {
        return executeActions(exitActions, evt);
    }

    /**
     * @return the state
     */
    State getState() {
        return state;
    }

    /**
     * Looks up the transitions triggered by an event.
     * 
     * @param evt
     *            the event
     * @return the transitions; an empty array if there are none
     */
    Transition[] getTransitions(final StateEvent evt) {
        Validator.requireNonNull("event", evt); //$NON-NLS-1$
        List<Transition> list = transitionsByTrigger.get(evt.getName());
        Transition[] transitions;
        // The lookup uses the event name. A new array is returned each time, or the shared EMPTY
        // array when nothing matches.
        if (list != null && !list.isEmpty()) {
            transitions = list.toArray(new Transition[list.size()]);
        } else {
            transitions = EMPTY;
        }
        return transitions;
    }

    /**
     * Executes the process exit actions.
     */
    long executeProcessExitActions(final StateEvent evt) {
        return executeActions(processExitActions, evt);
    }
}

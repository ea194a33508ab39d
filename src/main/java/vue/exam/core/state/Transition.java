package vue.exam.core.state;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Transition records a candidate path through which a state machine
 * can proceed from one {@link vue.exam.core.state.State State} to another. It is triggered by
 * any of its named Events, provided its {@link Guard} allows the transition. When executed,
 * its Actions are run in order.
 */
public final class Transition implements Diagnosable {
    /**
     * Single logger for all Transitions.
     */
    private static final Category LOG = Logger.getLogger(Transition.class);

    /**
     * All Actions to be executed as a product of this Transition.
     */
    private final List<Action> actions;
    /**
     * Guard that must be satisfied in order for this Transition to
     * occur.
     */
    private final Guard guard;
    /**
     * Whether this Transition is internal.
     */
    private boolean internal;
    /**
     * Target State for this Transition.
     */
    private final State target;
    /**
     * Reset at the start of every execute(), so it only describes the most recent run; each entry
     * begins with a newline.
     */
    private String timeConsumingActions = "";
    /**
     * Names of the Events that can trigger this Transition.
     */
    private final String[] triggers;

    /**
     * Creates a Transition.
     *
     * @param eventNames names of the triggering Events; must not be null or empty.
     * @param toState    the target State for this Transition; must not be null.
     * @param guard      a {@link Guard} that must be satisfied in order for this Transition to occur; must not be null.
     * @param actions    {@link Action}s to execute on this Transition in the order specified; must not be null.
     */
    Transition(String[] eventNames, State toState, Guard guard, Action[] actions) {
        super();

        if (eventNames == null) {
            throw new IllegalArgumentException("Null: eventNames");
        }

        if (toState == null) {
            throw new IllegalArgumentException("Null: toState");
        }

        if (guard == null) {
            throw new IllegalArgumentException("Null: guard");
        }

        if (actions == null) {
            throw new IllegalArgumentException("Null: actions");
        }

        // A Transition without trigger names could never fire, so an empty array is rejected as
        // well as null.
        if (eventNames.length == 0) {
            throw new IllegalArgumentException(
                    "Empty: eventNames"
            );
        }

        // Copied so that later changes to the caller's array cannot change which Events trigger
        // this Transition.
        this.triggers = new String[eventNames.length];
        System.arraycopy(eventNames, 0, this.triggers, 0, eventNames.length);
        this.target = toState;
        // The list keeps the caller's order, which is the order execute() runs the Actions in; it
        // is fixed-size.
        this.actions = Arrays.asList(actions);
        this.guard = guard;
    }

    /**
     * Predicate accepts some {@link StateEvent Event} against which
     * this Transition is compared for both trigger and guard status.
     *
     * @param event to check; must not be null.
     * @return false iff the given Event is not a trigger for this Transition
     * or is not allowed as per this Transition's <code>Guard</code> condition.
     */
    public final boolean canTransition(StateEvent event) {
        // Unlike execute(), this answers false instead of throwing when the Event is not a trigger
        // or the Guard refuses.
        if (event == null) {
            throw new IllegalArgumentException("Null: event");
        }

        // Both prerequisites must be true.

        if (!(isTrigger(event) && this.guard.transitionAllowed(event))) {
            return (false);
        }

        return (true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DebugTree confess(StateEvent event) {
        Validator.requireNonNull("event", event);

        // Which transition are we talking about?

        DebugTree confession = new DebugTree(getClass().getSimpleName() + " - transition to " + this.target.getName());

        // Make the Event part of the confession.

        confession.addConfession(new DebugTree("Event [" + event.getName() + "] is trigger: " + isTrigger(event)));

        // The Guard's confession becomes a child node, so it prints one tab deeper than this
        // Transition's line.
        confession.addConfession(getGuard().confess(event));

        return (confession);
    }

    /**
     * Top-level predicate executes this Transition in response to some given Event.  To execute, this instance
     * first {@link #isTrigger(StateEvent) asserts} that the given Event is a Trigger.  If not,
     * a {@link StateException} is thrown.  If the given Event does trigger this Transition then
     * the current {@link #getGuard() Guard} is asked if the transition should proceed based on the
     * given Event.  If not then again, a StateException is thrown.
     * <p>
     * Assuming all is well up to this point, the set of Actions attached to this instance are iterated
     * and {@link Action#execute(StateEvent) executed}, in order.  Negative action times are logged.
     *
     * @param event to execute on this Transition.
     * @return time taken to execute all Actions.
     */
    public final long execute(StateEvent event) {
        // The trigger is checked before the Guard, so the Guard is only asked about Events this
        // Transition handles.
        if (!isTrigger(event)) {
            throw new StateException("Event \"" + event.getName() + "\" not a trigger: " + triggerList() + '.');
        }

        if (!guard.transitionAllowed(event)) {
            throw new StateException("Unable to execute transition");
        }

        long result = 0;
        timeConsumingActions = "";

        // Iterate Actions for this Transition, calling Action#execute,
        // and reporting any return status anomalies.

        for (Action action : actions) {
            // Each Action reports its own time; a negative value is logged but still counts toward
            // the total.
            long actionTime = action.execute(event);
            if (actionTime < 0) {
                LOG.warn("Transition Action: \"" + action.getClass().getSimpleName() + "\" for Event: \"" + event.getName() + "\" action time is: " + actionTime);
            }
            // This is true for any non-zero time, so negative times are also listed in
            // timeConsumingActions.
            if (Math.abs(actionTime) > 0) {
                this.timeConsumingActions += "\nTransition Action: \"" + action.getClass().getSimpleName() + "\" for Event: \"" + event.getName() + "\" action time is: " + actionTime;
            }
            // Times are summed with their signs; for example, actions returning 5 and -2 give a
            // result of 3.
            result += actionTime;
        }
        return result;
    }

    /**
     * Simple accessor surfaces the Guard for this transition.
     *
     * @return never null.
     */
    public final Guard getGuard() {
        return (this.guard);
    }

    /**
     * Simple accessor for the eventual target for this
     * Transition.
     *
     * @return never null.
     */
    public final State getTarget() {
        return (this.target);
    }

    /**
     * Empty before the first execute() and after a run in which every Action returned 0.
     */
    public final String getTimeConsumingActions() {
        return (this.timeConsumingActions);
    }

    /**
     * Gets a copy of the names of the Events that can
     * trigger this Transition.
     *
     * @return never null.
     */
    public final String[] getTriggers() {
        // Returns a fresh copy, so callers cannot change the trigger set through the result.
        String[] result = new String[this.triggers.length];

        System.arraycopy(this.triggers, 0, result, 0, this.triggers.length);
        return result;
    }

    /**
     * Getter for Internal.
     *
     * @return true if so.
     */
    public final boolean isInternal() {
        return (this.internal);
    }

    /**
     * Predicate returns true iff the name of the specified Event matches
     * any of the current Transition trigger names.
     *
     * @param event to check for
     * @return true iff Event is a trigger.
     */
    private boolean isTrigger(StateEvent event) {
        String key = event.getName();

        for (String trigger : this.triggers) {
            // An exact, case-sensitive name match; duplicate trigger names do no harm because the
            // first match returns.
            if (trigger.equals(key)) {
                return (true);
            }
        }

        return (false);
    }

    /**
     * Setter for Internal.
     *
     * @param newInternal the internal to set
     * @return itself.
     */
    public final Transition setInternal(boolean newInternal) {
        // Returns this so calls can be chained; this is the only field that can change after
        // construction.
        this.internal = newInternal;
        return (this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        StringBuilder result = (new StringBuilder(getClass().getSimpleName()))
                .append(" to state ")
                .append(this.target.getName())
                .append(" guarded by ")
                .append(this.guard.describe())
                .append(", {Actions:=");

        // Each Action contributes its simple class name and a ';', giving for example
        // "{Actions:=A;B;}".
        for (Action action : actions) {
            result.append(action.getClass().getSimpleName());
            result.append(';');
        }

        result.append('}');
        return (result.toString());
    }

    /**
     * Utility method returns a simple comma-separated String detailing
     * the current Triggers for this instance.
     *
     * @return as stated.
     */
    public final String triggerList() {
        StringBuilder result = new StringBuilder();

        result.append('[');

        for (String trigger : this.triggers) {
            result.append(trigger);
            result.append(", ");
        }

        if (this.triggers.length > 0) {
            // Removes the trailing ", "; triggers "a" and "b" give "[a, b]", and an empty array
            // stays "[]".
            result.setLength(result.length() - 2);
        }

        result.append(']');

        return (result.toString());
    }
}

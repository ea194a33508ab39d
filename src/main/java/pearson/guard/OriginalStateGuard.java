/*
 * Compares the original state carried by an event with a state name supplied once through
 * configure, and allows the transition on an exact, case-sensitive match. configure must be called
 * before transitionAllowed or confess, because expectedState is null until then. confess also
 * prints the expected and found values for tracing.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;

/**
 * Allows the transition when the event's original state equals the configured state.
 */
public class OriginalStateGuard extends AbstractGuard {
    /**
     * Holds the trimmed state name, which is never empty after a successful configure.
     */
    private String expectedState;

    //@requires_nonnull event;
    //@ensures \result != null;
    @Override
    public DebugTree confess(final StateEvent event) {
        Validator.requireNonNull("event", event);
        final StringBuilder out = new StringBuilder(this.getClass().getSimpleName());
        out.append(" [allowed: ")
                .append(transitionAllowed(event))
                .append("] (expected: ")
                .append(expectedState)
                .append(") found: (")
                .append(event.getOriginalState())
                .append(')');
        return new DebugTree(out.toString());
    }

    //@requires_nonnull params;
    //@raises IllegalArgumentException
    @Override
    public void configure(final Object... params) {
        // Casting to Object makes the varargs array itself the value checked for null.
        Validator.requireNonNull("params", (Object) params);
        if (params.length != 1) {
            throw new IllegalArgumentException("Only one parameter expected, found: " + params.length);
        }
        final Object argument = params[0];
        // Only String arguments are accepted; an Integer, for example, fails with its class named
        // in the message.
        if (!String.class.isAssignableFrom(argument.getClass())) {
            throw new IllegalArgumentException("Unexpected parameter type.  Expected: String, Found: "
                    + argument.getClass());
        }
        // Trimming happens before the empty check, so "  " is rejected while " REVIEW " is stored
        // as REVIEW. The event's original state is not trimmed, so it must match exactly.
        this.expectedState = ((String) argument).trim();
        Validator.requireNotEmpty("state", expectedState);
    }

    //@requires_nonnull event;
    @Override
    public boolean transitionAllowed(final StateEvent event) {
        Validator.requireNonNull("event", event);
        // Because equals is called on the configured value, a null original state on the event
        // gives false.
        return expectedState.equals(event.getOriginalState());
    }
}

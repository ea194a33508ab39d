/*
 * Allows a transition when the navigation mode of the sequencer's current timing owner, read
 * through its ItemState service provider, is NON_LINEAR. No configuration is taken. confess
 * evaluates once and prints the result as both the allowed flag and the mode text.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.navigation.ItemState;

import vue.exam.core.content.NavigationMode;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public final class NonLinearNavigationGuard extends AbstractGuard {
    private final Sequencer sequencer;

	public NonLinearNavigationGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public final DebugTree confess(final StateEvent event) {
        // Evaluating a single time keeps both printed values consistent within one report.
        final boolean allowed = transitionAllowed(event);
        final StringBuilder out = new StringBuilder(getClass().getSimpleName());
        out.append(" [allowed: ").append(allowed).append("] ");
        out.append(" (Non-linear navigation mode: ")
                .append(allowed)
                .append(')');

        return new DebugTree(out.toString());
    }

    @Override
    public final void configure(final Object... args) {
    }

    @Override
    public final boolean transitionAllowed(final StateEvent event) {
    	// Requires a current timing owner that supplies an ItemState provider; neither is
    	// null-checked here.
    	ItemState serviceProvider = this.sequencer.getCurrentTimingOwner().getServiceProvider(ItemState.class);
        // Any mode other than NON_LINEAR yields false.
        return serviceProvider.getNavigationMode().equals(NavigationMode.NON_LINEAR);
    }
}

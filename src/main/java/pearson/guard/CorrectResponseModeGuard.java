/*
 * Compares the correct-response mode setting of the sequencer's current item with a single
 * ModeOption supplied through configure, and allows the transition only when they are equal.
 * configure must run before transitionAllowed or confess is evaluated while a current item exists,
 * because modeOption stays null until then.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.content.ModeOption;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class CorrectResponseModeGuard extends AbstractGuard {
    /**
     * Set only by configure, which is why it is not final.
     */
    private ModeOption modeOption;
    private final Sequencer sequencer;

	public CorrectResponseModeGuard(final Sequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public DebugTree confess(final StateEvent event) {
        final StringBuilder out = new StringBuilder(this.getClass().getSimpleName());
        out.append(" [allowed: ")
                .append(transitionAllowed(event))
                .append(']');
        return new DebugTree(out.toString());
    }

    @Override
    public void configure(final Object... args) {
        // The cast to Object makes the varargs array itself the checked value, so a null array is
        // rejected instead of being treated as a single null element.
        Validator.requireNonNull("modeOption", (Object) args);
        // Exactly one argument is accepted; for example, configure(a, b) fails with "found [2]".
        if (args.length != 1) {
            throw new IllegalArgumentException("Required exactly one ModeOption, found [" + args.length + ']');
        }
        Validator.requireNonNull("modeOption[0]", args[0]);
        this.modeOption = (ModeOption) args[0];
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
    	// With no current item the guard answers false without consulting the mode option.
    	if (sequencer.getCurrentItem() != null) {
    		return this.modeOption.equals(sequencer.getCurrentItem().getCorrectResponseModeSetting());
    	}
		return false;
    }
}

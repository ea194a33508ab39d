/*
 * A guard that compares the current item's correct-response availability setting with one
 * configured AvailabilityOption. configure must run first: it takes the first parameter and marks
 * the ConfigurationState. Until then, both confess and transitionAllowed throw
 * IllegalStateException. With no current item, the transition is refused.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class AvailabilityOptionGuard
extends AbstractGuard {
    
    private final Sequencer sequencer;
    private AvailabilityOption availabilityOption;
    /**
     * Records whether configure has succeeded and backs the checks at the top of confess and
     * transitionAllowed.
     */
    private final ConfigurationState configuration = new ConfigurationState();
    
    public AvailabilityOptionGuard(final Sequencer sequencer) {
        this.sequencer = sequencer;
    }
    
    @Override
    public void configure(final Object... params) {
        Validator.requireNonNull("availabilityOption", params);
        
        if (params.length > 0) {
            // Only params[0] is used and extra parameters are ignored; a value that is not an
            // AvailabilityOption fails the cast before the guard is marked configured.
            availabilityOption = (AvailabilityOption) params[0];
            configuration.setConfigured();
        }
        else {
            // An empty array is rejected, and the message gives its length, for example "found
            // [0]".
            throw new IllegalArgumentException(new StringBuilder()
                .append("Required one availabilityOption, found [")
                .append(params.length).append(']').toString());
        }
    }
    
    @Override
    public DebugTree confess(final StateEvent event) {
        // This is checked before the label is read below, so an unconfigured guard fails with the
        // state error.
        configuration.checkConfigured();
        
        final boolean passed = transitionAllowed(event);
        
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        
        builder.append(" [allowed: ").append(passed);
        builder.append("] (Availability option ").append(availabilityOption.getLabel());
        builder.append(" matched: ").append(passed).append(')');
        
        return new DebugTree(builder.toString());
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
        configuration.checkConfigured();
        
        // A missing current item refuses the transition before any setting is compared.
        if (null != sequencer.getCurrentItem()) {
            return availabilityOption.equals(sequencer.getCurrentItem().getCorrectResponseAvailableSetting());
        }
        
        return false;
    }
}

/*
 * A guard that allows a transition when the current item's is-correct availability setting equals
 * the AvailabilityOption given to configure. configure accepts exactly one parameter and replaces
 * any earlier option on each call. Until it runs, the option is null. With no current item, the
 * transition is refused.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;
import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class CorrectAvailabilityGuard
extends AbstractGuard {

    private AvailabilityOption availabilityOption;
    
    private final Sequencer sequencer;
    
    public CorrectAvailabilityGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }
    
    @Override
    public DebugTree confess(final StateEvent event) {
        final boolean passed = transitionAllowed(event);
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());

        builder.append(" [allowed: ").append(passed).append(']');
        // This reads the option's label, so configure must have run before confess is called.
        builder.append("( Availability option [").append(availabilityOption.getLabel())
            .append("] matched: ");
        builder.append(passed).append(')');

        return new DebugTree(builder.toString());
    }

    @Override
    public void configure(final Object... params) {
        Validator.requireNonNull("params", params);
        
        if (params.length != 1) {
            // Zero parameters and two or more parameters are rejected alike.
            throw new IllegalArgumentException("Not Equal One: params");
        }
        else {
            this.availabilityOption = (AvailabilityOption) params[0];
        }
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
        
        final Item currentItem = sequencer.getCurrentItem();
        
        if (currentItem != null) {
            // The item's setting is the receiver, so the item must supply a non-null setting;
            // under the equals contract, a null configured option never matches.
            if (currentItem.getIsCorrectAvailableSetting().equals(availabilityOption)) {
                return true;
            }
        }
        
        return false;
    }
}

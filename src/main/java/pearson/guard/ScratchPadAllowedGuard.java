/*
 * Allows a transition when the owner node of the sequencer's current item has its
 * SCRATCH_PAD_ALLOWED attribute set to true, and refuses it when there is no current item. No
 * configuration is taken, and confess reports the same decision.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

public class ScratchPadAllowedGuard extends AbstractGuard {
    private final Sequencer sequencer;

	public ScratchPadAllowedGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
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
        // do nothing
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
    	// the scratch pad setting is read from the owner of the current item
    	Item item = this.sequencer.getCurrentItem();
    	// Only a missing item is handled here; the item's owner and that owner's source node are
    	// expected to be present.
    	if (item == null) {
    		return false;
    	}
    	RuntimeNode owner = item.getOwner();
    	// The attribute value is cast to Boolean and auto-unboxed, so it must be a non-null
    	// Boolean; Boolean.FALSE, for example, yields false.
    	return (Boolean) owner.getSourceNode().getAttribute(AttributeKey.SCRATCH_PAD_ALLOWED);
    }


}

/*
 * A guard that lets the current item's source node decide. It follows the item to its owner's
 * source node and returns that node's window-manager-allowed attribute. With no current item, the
 * transition is refused, and there is nothing to configure.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class WindowManagerGuard
extends AbstractGuard {
    
    private final Sequencer sequencer;
    
    public WindowManagerGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }
    
    @Override
    public DebugTree confess(final StateEvent event) {
        // confess re-runs the whole lookup, so it reflects the item that is current at the time of
        // the call.
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append(" [allowed: ").append(transitionAllowed(event)).append(']');
        return new DebugTree(builder.toString());
    }

    @Override
    public void configure(final Object... params) {
        // do nothing
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
        final Item item = sequencer.getCurrentItem();
        
        if (null == item) {
            return false;
        }
        
        // The attribute is cast to Boolean and unboxed, so the source node must hold a Boolean
        // under this key.
        return (Boolean) item.getOwner().getSourceNode().getAttribute(AttributeKey.WINDOW_MANAGER_ALLOWED);
    }
}

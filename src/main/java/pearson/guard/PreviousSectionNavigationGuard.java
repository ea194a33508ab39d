package pearson.guard;

import com.dorlera.util.Validator;

import pearson.delivery2.DeliveryStates;
import pearson.response.Item;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Decides whether moving back to the previous action is permitted across section boundaries.
 */
public class PreviousSectionNavigationGuard extends AbstractGuard {
    private final Sequencer sequencer;
    private final DeliveryStateMachine deliveryStateMachine;

	public PreviousSectionNavigationGuard(final Sequencer sequencer, 
			final DeliveryStateMachine deliveryStateMachine) {
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        this.sequencer = sequencer;
        this.deliveryStateMachine = deliveryStateMachine;
    }

    @Override
    public DebugTree confess(final StateEvent event) {
        // Evaluated once so both parts of the message show the same value.
        final boolean allowed = transitionAllowed(event);
        final StringBuilder out = new StringBuilder(this.getClass().getSimpleName());
        out.append(" [allowed: ")
                .append(allowed)
                .append(']');
        out.append(" (Previous section navigation available: ")
                .append(allowed).append(')');
        return new DebugTree(out.toString());
    }

    @Override
    public void configure(final Object... args) {
        // do nothing
    }

    /**
     * Decides if the event is allowed to proceed.  This method implements the guard expression, and must be
     * overridden in subclasses.
     *
     * @param event the incoming event from a State
     * @return true if the proposed Transition from the current State to the new State, dependent upon the arguments
     * passed in the <code>configure</code> method, is allowed.
     */
    @Override
    public boolean transitionAllowed(final StateEvent event) {
    	final Item currentItem = this.sequencer.getCurrentItem();
    	if (currentItem == null) {
    		return false;
    	}
    	else {
    		final ActionDescriptor previousAction = this.sequencer.lookBehind();
    		if (previousAction == null) {
    			return false;
    		}
    		else {
    			final RuntimeNode currentItemOwner = this.sequencer.getCurrentItemOwner();
    			final RuntimeNode previousOwner = previousAction.getOwner();
    			if (previousOwner == null) {
    				return false;
    			}
    			else if (currentItemOwner == null) {
    				return false;
    			}
    			else if (this.deliveryStateMachine.getCurrentState().equals(DeliveryStates.REVIEW)) {
    				return true;
    			}
    			else if (currentItemOwner.equals(previousOwner)) {
    				return true;
    			}
    			else {
					// The previous owner must sit at or under the boundary node; if no boundary is
					// found, navigation is allowed.
					RuntimeNode boundary = currentItemOwner == null ? null : 
						boundaryNode(currentItemOwner);
					if (boundary != null &&
							!boundary.equals(previousOwner) && 
							!boundary.ancestorOf(previousOwner)) {
						return false;
					}
    			}
    			return true;
    		}
    	}
    }
    
    /**
     * Walks up the parent chain while previous section navigation is available, returning the first node
     * where it is not, or null if the root is passed.
     */
    private RuntimeNode boundaryNode(final RuntimeNode item) {
    	RuntimeNode node = item;
    	Boolean futureNavigationLeadsToPreviousSection = (Boolean) node.getSourceNode().getAttribute(AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE);
    	// The loop stops at the first node with the attribute false; that node is returned as the
    	// boundary.
    	while (futureNavigationLeadsToPreviousSection && (node = node.getParent()) != null) {
    		futureNavigationLeadsToPreviousSection = (Boolean) node.getSourceNode().getAttribute(AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE);
    	}
 
    	return node;
    }
}

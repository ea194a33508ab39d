package pearson.guard;

import com.dorlera.util.Validator;

import pearson.event2.DefaultJumpEvent;
import pearson.event2.EntryIndexEvent;
import pearson.event2.NavigateNextEvent;
import pearson.response.Item;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Allows a navigation only when it would move to a different owner than the current item's owner.
 */
public class ItemOwnerChangeGuard extends AbstractGuard {
    private final Sequencer sequencer;

	public ItemOwnerChangeGuard(final Sequencer sequencer) {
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
    	
    	Item currentItem = this.sequencer.getCurrentItem();
        // Only next and default jump events are handled; any other event type yields false.
        if (NavigateNextEvent.class.isAssignableFrom(event.getClass())) {
        	ActionDescriptor nextAction = this.sequencer.lookAhead();
        	if (currentItem == null || currentItem.getOwner() == null
        		|| nextAction == null) {
        		return false;
        	}
        	// True means the next action's owner differs from the current item's owner, so an
        	// owner change is about to happen.
        	return !currentItem.getOwner().equals(nextAction.getOwner());
        }
        else if (DefaultJumpEvent.class.isAssignableFrom(event.getClass())) {
        	// The cast assumes every DefaultJumpEvent is also an EntryIndexEvent; otherwise a
        	// ClassCastException is thrown here.
        	int index = ((EntryIndexEvent)event).getEntryIndex();
        	JournalEntry entry = this.sequencer.getJournal().getEntry(index);
        	// A missing current item, owner or journal entry counts as no owner change, so the
        	// guard refuses.
        	if (currentItem == null || currentItem.getOwner() == null
            		|| entry == null) {
            		return false;
            	}
            	return !currentItem.getOwner().equals(entry.getOwner());
        }
        return false;
    }
}

package pearson.guard;

import com.dorlera.util.Validator;

import pearson.event2.TimeoutEvent;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.persistence.LookAheadOnSequencer;

/**
 * Accepts only timeout events, and allows them when the next action of the
 * sequencer stays within the subtree rooted at the event's node.
 */
public class NodeOwnershipGuard extends AbstractGuard
{

    private final TransactionalSystem transactionalSystem;

    /**
     * @param transactionalSystem to look ahead in the sequencer for the next node
     */
    public NodeOwnershipGuard(TransactionalSystem transactionalSystem)
    {
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        this.transactionalSystem = transactionalSystem;
    }

    @Override
    public DebugTree confess(StateEvent event)
    {
        StringBuilder youTellMeEverything = new StringBuilder(getClass().getSimpleName());
        final boolean transitionAllowed = this.transitionAllowed(event);
        youTellMeEverything.append(" [allowed: ").append(transitionAllowed).append(']');
        return new DebugTree(youTellMeEverything.toString());
    }

    @Override
    public void configure(Object... data)
    {
        // yeah, don't do anything.
    }

    @Override
    public boolean transitionAllowed(StateEvent event)
    {
        // Unlike the other guards, any event other than a non-null TimeoutEvent is rejected by
        // throwing, not by returning false.
        if (event == null)
        {
            throw new IllegalArgumentException("Null: event");
        }

        else if (!(event instanceof TimeoutEvent))
        {
            throw new IllegalArgumentException("Unexpected Event: " + event);
        }

        final TimeoutEvent timeoutEvent = (TimeoutEvent) event;
        final RuntimeNode node = timeoutEvent.getNode();
        // The look-ahead runs through the transactional system and its result is cast to
        // ActionDescriptor, so the command must return one.
        final ActionDescriptor actionDescriptorPeeped = (ActionDescriptor) transactionalSystem.commit(new LookAheadOnSequencer());

        final ActionType action = actionDescriptorPeeped.getAction();
        final RuntimeNode owner = actionDescriptorPeeped.getOwner();

        // allowed only if the action is neither SCORE nor BEGIN_TIMED_REVIEW
        // and the owner lies within the subtree rooted at node
        if (action != ActionType.SCORE && action != ActionType.BEGIN_TIMED_REVIEW
                && (node.equals(owner) || node.ancestorOf(owner)))
        {
            return true;
        }
        return false;
    }

}

package vue.exam.driver.control.sequencing;

import vue.exam.core.content.AttributeKey;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * A ActionDescriptor object combines an ActionType with the RuntimeNode that owns that action.
 */
public final class ActionDescriptor
{
    private final ActionType action;
    private final RuntimeNode owner;

    /**
     * Constructs a new {@code ActionDescriptor} instance with the specified owner and action.
     * @param ownerValue the {@code RuntimeNode} which defines this action.
     * @param actionValue the {@code ActionType} available to do on the node.
     */
    public ActionDescriptor(
        final RuntimeNode ownerValue,
        final ActionType actionValue)
    {
        if (ownerValue == null)
        {
            throw new IllegalArgumentException("Null: owner");
        }
        else if (actionValue == null)
        {
            throw new IllegalArgumentException("Null: action");
        }

        this.owner = ownerValue;
        this.action = actionValue;
    }

    /**
     * Return this action's identifier.
     * @return action
     */
    public final ActionType getAction()
    {
        return this.action;
    }

    /**
     * Return the node that owns this action.
     * @return runtimeNode
     */
    public final RuntimeNode getOwner()
    {
        return this.owner;
    }

    /**
     * UNDETERMINED and END_SEQUENCE are never prefilled. Otherwise the source node's
     * PREFILL_SEQUENCER attribute decides.
     */
    public final boolean isJournalPrefillAllowed()
    {
        //the undetermined action is never prefilled
        if(this.getAction() == ActionType.UNDETERMINED)
        {
            return false;
        }

        //the end action is never prefilled
        if(this.getAction() == ActionType.END_SEQUENCE)
        {
            return false;
        }

        //ask the owner's source node whether prefill is allowed
        if(this.getOwner() != null)
        {
            // The cast unboxes the attribute, so a null or non-Boolean value throws here.
            return (boolean)this.getOwner().getSourceNode().getAttribute(AttributeKey.PREFILL_SEQUENCER);
        }

        //no owner: prefill is allowed
        return true;
    }

    @Override
	public final String toString()
    {
        return new StringBuilder("ActionDescriptor(").
            append(this.owner.getName()).
            append(", ").
            append(this.action).
            append(")").
            toString();
    }
}

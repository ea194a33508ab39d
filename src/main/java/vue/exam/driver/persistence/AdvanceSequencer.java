package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.ActionType;

/**
 * Journal entry which advances the Sequencer by one event or an iteration of events.
 */
public final class AdvanceSequencer implements Transaction
{
    private static final long serialVersionUID = 1L;

    /**
     * Null means advance by exactly one event; otherwise it is the name of the action to stop at.
     */
    private final String stopActionName;

    /**
     * {@inheritDoc}
     * @see pearson.transaction.Transaction#toXML(org.w3c.dom.Document)
     */
    @Override
    public final Element toXML(final Document document)
    {
        final Element element = document.createElement( "AdvanceSequencer" );
        // A null stop action is written as it comes from the field.
        element.setAttribute( "stopActionLabel", this.stopActionName );
        return element;
    }

    public AdvanceSequencer()
    {
        this.stopActionName = null;
    }

    /**
     * Create AdvanceSequencer which stops at this action label.
     * 
     * @param actionType ActionType
     */
    public AdvanceSequencer(final ActionType actionType)
    {
        // Only the action's name is kept, and the handler matches it by string comparison.
        this.stopActionName = actionType.toString();
    }

    public final String getStopActionName()
    {
        return this.stopActionName;
    }

}

/*
 * Journal transaction that records a non-zero change to a duration adjustment pool, together with
 * its AdjustmentSource and the ID of the owning runtime node. The constructor checks its arguments
 * and stores plain values. toXML writes the three values as attributes of an
 * AdjustDurationAdjustmentPool element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.timing.AdjustmentSource;
import pearson.transaction.Transaction;
import vue.exam.driver.control.providers.RuntimeNode;

public class AdjustDurationAdjustmentPool implements Transaction
{
    private static final long serialVersionUID = 1L;
    
    private final long delta;
    private final AdjustmentSource source;
    private final int ownerNodeID;

    public AdjustDurationAdjustmentPool( final long delta, final AdjustmentSource source, final RuntimeNode ownerNode )
    {
        super();
        // Only zero is rejected, so negative deltas are accepted.
        if ( delta == 0L ) throw new IllegalArgumentException( "Equal Zero: delta" );
        if ( source == null ) throw new IllegalArgumentException( "Null: source" );
        if ( ownerNode == null ) throw new IllegalArgumentException( "Null: ownerNode" );

        this.delta = delta;
        this.source = source;
        // Only the int ID is kept, so the entry holds no reference to the node itself.
        this.ownerNodeID = ownerNode.getID();
    }

    public long getDelta()
    {
        return this.delta;
    }

    public int getOwnerNodeID()
    {
        return this.ownerNodeID;
    }

    public AdjustmentSource getSource()
    {
        return this.source;
    }

    /**
     * {@inheritDoc}
     * @see pearson.transaction.Transaction#toXML(org.w3c.dom.Document)
     */
    @Override
    public Element toXML(final Document document)
    {
        final Element element = document.createElement( "AdjustDurationAdjustmentPool" );
        element.setAttribute( "delta", String.valueOf( this.delta ) );
        // The source is written through its toString form.
        element.setAttribute( "source", this.source.toString() );
        element.setAttribute( "ownerNodeID", String.valueOf( this.ownerNodeID ) );

        return element;
    }
}

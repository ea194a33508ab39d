/*
 * Immutable transaction that records a nonzero change in a runtime node's elapsed time and where
 * that change came from. It keeps only the node's ID, not the node itself. toXML writes the delta
 * and the source as attributes of a CommitAction element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.timing.AdjustmentSource;
import pearson.transaction.Transaction;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 *  Change in the elapsed time for a RuntimeNode. The delta represents the difference in elapsed time.</P>
 */
public final class ElapsedTimeAdjustment implements Transaction{

    private static final long serialVersionUID = 2L;

    private final long delta;
    /**
     * Holds the ID read from the owner at construction, so the transaction does not refer to the
     * RuntimeNode object.
     */
    private final int ownerNodeId;
    private final AdjustmentSource source;

    public ElapsedTimeAdjustment(final RuntimeNode owner, final long delta, final AdjustmentSource source) {

        if(owner==null){
            throw new IllegalArgumentException("Null: target");      }

        // Negative and positive deltas are both accepted and only zero is refused, so a delta of
        // -500 is valid while 0 throws.
        if(delta==0){
            throw new IllegalArgumentException("Equal To Zero: delta");
        }

        this.ownerNodeId = owner.getID();
        this.delta       = delta;
        this.source      = source;
    }

    public final long getDelta(){
        return this.delta;
    }

    public final int getOwnerNodeID(){
        return this.ownerNodeId;
    }

    /**
     *  @return the source of the adjustment
     */
    final public AdjustmentSource getSource() {
        return source;
    }


    @Override
    public final Element toXML(final Document document) {

        final Element rootElem = document.createElement("CommitAction");

        rootElem.setAttribute("adjustment", String.valueOf(delta));
        // The constructor does not check source, so a null source passes construction but makes
        // this call throw a NullPointerException.
        rootElem.setAttribute("source", source.toString());

        return rootElem;
    }

}

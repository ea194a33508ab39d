/*
 * Journal transaction that carries no data. Its XML element name comes from the class's simple
 * name, so renaming the class changes the element that is written.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

public class ConsumeDurationAdjustmentPool implements Transaction
{
    private static final long serialVersionUID = 1L;
    
    public ConsumeDurationAdjustmentPool()
    {
        super();
    }

    /**
     * {@inheritDoc}
     * @see pearson.transaction.Transaction#toXML(org.w3c.dom.Document)
     */
    @Override
    public Element toXML(final Document document)
    {
        // Produces an element named "ConsumeDurationAdjustmentPool" for this class.
        return document.createElement( this.getClass().getSimpleName() );
    }
}

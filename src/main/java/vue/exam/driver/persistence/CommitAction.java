package vue.exam.driver.persistence;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * Transaction that groups a collection of transactions.
 */
public class CommitAction implements Transaction
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The list passed in is stored as given, not copied.
     */
    private final List<Transaction> transactions;
    
    /**
     * Obtain the collection of transactions.
     * 
     * @return the collection of transactions
     */
    public Iterable<Transaction> getTransactions()
    {
        return this.transactions;
    }
    
    /**
     * Create the CommitAction object.
     * 
     * @param transactions List<Transaction> 
     */
    public CommitAction(final List<Transaction> transactions)
    {    
        this.transactions = transactions;        
    }

    /**
     * {@inheritDoc}
     * 
     * @see pearson.transaction.Transaction#toXML(org.w3c.dom.Document)
     */    
    @Override
    public Element toXML(final Document document)
    {
        final Element element = document.createElement( "CommitAction" );
        
        // Children are written in list order, so the XML keeps the order of the grouped
        // transactions.
        for (final Transaction transaction : this.transactions)
        {        
            element.appendChild( transaction.toXML( document ) );
        }
        
        return element;
    }

}

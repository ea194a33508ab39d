package vue.exam.driver.persistence;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;
import vue.exam.core.state.State;

/**
 * Transaction that groups a collection of transactions, along with a target sequencer state.
 */
public class CommitTransition implements Transaction
{
    private static final long serialVersionUID = 1L;
    
    private final String targetStateName;
    /**
     * The list passed in is stored as given, not copied.
     */
    private final List<Transaction> transactions;
    
    /**
     * Obtain the target state name upon completion of the collection of transactions.
     * 
     * @return the target state name
     */
    public String getTargetStateName()
    {
        return this.targetStateName;
    }
    
    /**
     * Obtain the collection of transactions.
     * 
     * @return the collection of transactions
     */
    public List<Transaction> getTransactions()
    {
        return this.transactions;
    }
    
    /**
     * Create the CommitTransition object.
     * 
     * @param transactions List<Transaction> 
     * @param state State
     */
    public CommitTransition(final List<Transaction> transactions, final State state)
    {    
        this.transactions = transactions;
        // Only the state's name is kept; the constructor dereferences the state, so it must not be
        // null.
        this.targetStateName = state.getName();
    }

    /**
     * {@inheritDoc}
     * 
     * @see pearson.transaction.Transaction#toXML(org.w3c.dom.Document)
     */    
    @Override
    public Element toXML(final Document document)
    {
        final Element element = document.createElement( "CommitTransition" );
        // The target state is written as an attribute, and the grouped transactions follow as
        // child elements in list order.
        element.setAttribute( "targetStateName", this.targetStateName );
        
        for (final Transaction transaction : this.transactions)
        {        
            element.appendChild( transaction.toXML( document ) );
        }
        
        return element;
    }

}

/*
 * Runs each transaction bundled in a CommitAction, in list order, through the given transactional
 * system, so a compound action is applied as a series of ordinary transactions.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;

/**
 * Manages and processes compound actions applied as single transactions.
 * 
 * 
 */
public class CommitActionHandler implements Task2 {


    private final TransactionalSystem executor;


    public CommitActionHandler(TransactionalSystem executor) {
        this.executor = executor;
    }


    /**
     * @see pearson.transaction.Task2#execute(pearson.transaction.Transaction)
     */


    @Override
    public Object execute(Transaction action) {
        CommitAction compound = (CommitAction) action;
        for (Transaction subAction : compound.getTransactions()) {
            // Results of the sub-transactions are discarded, and an exception from one leaves the
            // later ones unrun.
            executor.execute(subAction);
        }
        return null;
    }


}

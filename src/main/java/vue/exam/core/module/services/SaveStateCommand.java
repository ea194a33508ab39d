package vue.exam.core.module.services;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;

/**
 * Applies committed {@link SaveComponentState} transactions to the state store.
 */
public class SaveStateCommand implements Task2 {

	/**
	 * Uses the store's storeState directly so replaying a committed save does not commit another
	 * transaction.
	 */
	private final TransactionalComponentStateStore persister;

	/**
	 * Creates the state persisting command which will persist the results of the
	 * transactions to the provided persister.
	 * 
	 * @param persister
	 *            where transaction results should be written.
	 */
	public SaveStateCommand(TransactionalComponentStateStore persister) {
		Validator.requireNonNull("persister", persister);

	  	this.persister = persister;
	}
	
	/** @see pearson.transaction.Task2 */
	@Override
	public Object execute(Transaction transaction) {
		// Assumes only SaveComponentState transactions are routed here; any other type throws
		// ClassCastException.
		SaveComponentState serviceTransaction = (SaveComponentState) transaction;

		persister.storeState(
				serviceTransaction.getStateKey(),
				serviceTransaction.state);
		
		// Returns this command as a non-null result.
		return this;
	}
}

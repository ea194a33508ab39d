/*
 * Action that commits a new RecordTimeoutTransaction to the TransactionalSystem each time it
 * executes, after checking the event is non-null, and returns 0; configure ignores its parameters.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.transaction.TransactionalSystem;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.RecordTimeoutTransaction;

/**
 * 
 * Inserts a RecordTimeout object into the transaction log
 *
 */
public final class RecordTimeoutAction implements Action {

	private final TransactionalSystem transactionalSystem;

	public RecordTimeoutAction(final TransactionalSystem transactionalSystem){
		super();
		this.transactionalSystem = transactionalSystem;
	}
	
	@Override
	public final void configure(final Object ... parameters) {
		//NO-OP
	}
	
	@Override
	public final long execute(final StateEvent event) {
		Validator.requireNonNull("event", event);
		
		// Built fresh on every execution, so no transaction instance is reused between commits.
		final RecordTimeoutTransaction adjustmentEvent = new RecordTimeoutTransaction();
		transactionalSystem.commit(adjustmentEvent);
		return 0L;
	}
}

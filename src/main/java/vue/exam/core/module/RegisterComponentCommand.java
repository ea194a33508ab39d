/*
 * Task that applies a committed RegisterExamComponentRequest by passing its rebuilt descriptor to
 * the ComponentRegistry; execute casts the transaction to that request type and returns null.
 */
package vue.exam.core.module;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;

public class RegisterComponentCommand implements Task2 {
	private final ComponentRegistry registrar;

	public RegisterComponentCommand(ComponentRegistry registrar) {
		Validator.requireNonNull("registrar", registrar);
		
		this.registrar = registrar;
	}

	@Override
	public Object execute(Transaction transaction) {
		RegisterExamComponentRequest registrationRequest = (RegisterExamComponentRequest) transaction;
		
		registrar.register(registrationRequest.getDescriptor());
		
		return null;
	}
}

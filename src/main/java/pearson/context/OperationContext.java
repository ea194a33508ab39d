/*
 * Groups a collection of operations with an executor service; perform takes one operation and
 * returns an OperationContext.
 */
package pearson.context;

import java.util.Collection;
import java.util.concurrent.ExecutorService;

public interface OperationContext
{
	ExecutorService getExecutorService();

	Collection<ContextOperation> getOperations();

	OperationContext perform(ContextOperation operation);
}

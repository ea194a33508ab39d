/*
 * Creates an operation context for a given window kind and supplies that context and an executor
 * service.
 */
package pearson.context;

import java.util.concurrent.ExecutorService;

public interface ContextProvider
{
	void createContext(WindowKind windowKind);

	OperationContext getContext();

	ExecutorService getExecutorService();
}

/*
 * Implements ContextProvider with no effect: createContext ignores its argument, and both getters
 * return null, so callers must cope with a missing context and executor.
 */
package pearson.context;

import java.util.concurrent.ExecutorService;

public final class NullContextProvider implements ContextProvider
{
	@Override
	public final void createContext(WindowKind windowKind)
	{
	}

	@Override
	public final OperationContext getContext()
	{
		return null;
	}

	@Override
	public final ExecutorService getExecutorService()
	{
		return null;
	}
}

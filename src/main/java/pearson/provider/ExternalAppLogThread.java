/*
 * Background thread that commits a single ExternalApplicationLogTransaction for one log file name
 * through the provider's committer.
 */
package pearson.provider;

import vue.exam.driver.persistence.ExternalApplicationLogTransaction;

final class ExternalAppLogThread extends Thread
{
	final String logFile;
	final ExternalAppProvider provider;

	ExternalAppLogThread(final ExternalAppProvider provider, final String logFile)
	{
		super();
		this.provider = provider;
		this.logFile = logFile;
	}

	@Override
	public final void run()
	{
		provider.committer.commit(new ExternalApplicationLogTransaction(logFile));
	}
}

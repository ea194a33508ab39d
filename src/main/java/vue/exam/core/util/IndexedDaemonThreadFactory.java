/*
 * Builds daemon threads named "<name>-<n>", with n counting from 0 for each factory; daemon
 * threads do not keep the JVM alive.
 */
package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.util.concurrent.ThreadFactory;

public class IndexedDaemonThreadFactory implements ThreadFactory 
{

	private final String name;
	private int threadCount = 0;

	public IndexedDaemonThreadFactory( String threadName )
	{
		Validator.requireNonNull("name", (Object) threadName);
		name = threadName;
	}

	@Override
	public Thread newThread( Runnable runnable )
	{
		Thread thread = new Thread( runnable );
		thread.setDaemon( true );
		
		// The counter advances after naming, so the first thread gets 0.
		thread.setName( name + "-" + threadCount );
		threadCount++;
		return thread;
	}
}

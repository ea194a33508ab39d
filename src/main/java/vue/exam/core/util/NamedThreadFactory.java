package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A ThreadFactory that produces Threads with a given name and index. If multiple
 * ThreadFactory instances are created with the same name, they will have independent
 * index counters and so can both generate two threads with the same name.
 */
public final class NamedThreadFactory implements ThreadFactory
{
	/**
	 * Atomic so threads from concurrent newThread calls always get distinct indices within this
	 * factory.
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(0);
	private final boolean daemon;
	private final String namePrefix;
	
	/**
	 * Threads from this constructor are non-daemon and keep the JVM alive.
	 */
	public NamedThreadFactory( String name )
	{
		Validator.requireNonNull("name", name);
		namePrefix = name;
		daemon = false;
	}
	
	public NamedThreadFactory( String name, boolean daemon )
	{
		Validator.requireNonNull("name", name);
		namePrefix = name;
		this.daemon = daemon;
	}
	
	@Override
	public final Thread newThread(Runnable runnable)
	{
		Validator.requireNonNull("runnable", runnable);
		Thread t = new Thread(runnable);
		// First thread is named prefix-0.
		t.setName( namePrefix + '-' + threadNumber.getAndIncrement() );
		t.setDaemon(daemon);
		return t;
	}
}

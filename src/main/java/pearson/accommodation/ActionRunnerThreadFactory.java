package pearson.accommodation;

import com.dorlera.util.Validator;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread Factory for accommodation action runner threads.
 * 
 */
final class ActionRunnerThreadFactory implements ThreadFactory {
	
	/** Incrementor for ensuring unique thread names. */
	private static final AtomicInteger threadCounter = new AtomicInteger();
	
	/**
	 * Create a new daemon thread with the given {@link Runnable}.
	 * 
	 * @param r
	 *            the runnable for the thread to execute
	 * @return the thread
	 */
	@Override
    public final Thread newThread(final Runnable r) {
		Validator.requireNonNull("Runnable", r);
		// The counter is static, so names stay unique across every factory instance;
		// getAndIncrement gives the first thread suffix 0.
		final Thread ret =
		        new Thread(r, new StringBuilder("Accommodation-Action-Runner-")
		                .append(threadCounter.getAndIncrement()).toString());
		// Daemon threads do not keep the JVM alive, so a blocked action cannot prevent shutdown.
		ret.setDaemon(true);
		return ret;
	}
}

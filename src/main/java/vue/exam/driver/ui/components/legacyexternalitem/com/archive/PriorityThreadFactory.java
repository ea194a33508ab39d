package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.util.concurrent.ThreadFactory;

/**
 * 
 * ThreadFactory that will create a new thread at the predefined priority.
 * 
 *
 */
public class PriorityThreadFactory implements ThreadFactory {
	private int priority = Thread.NORM_PRIORITY;
	/**
	 * Only the last thread created is kept; earlier ones are never changed by setPriority.
	 */
	private Thread thread;
	
	/**
	 * Creates a new instance of a thread factory ready to be used immediately.
	 */
	PriorityThreadFactory(int priority) {
		validatePriority(priority);
		this.priority = priority;
	}
	
	@Override
	public Thread newThread(Runnable r) {
		synchronized(this) {
			thread = new Thread(r);
			thread.setPriority(priority);
			return thread;
		}
	}
	
	static void validatePriority(int priority) {
		// The lower bound is written as 0 rather than MIN_PRIORITY, so it accepts exactly 1
		// through 10.
		if(priority <= 0 || Thread.MAX_PRIORITY < priority) {
			throw new IllegalArgumentException(String.format("Priority must be between %d and %d inclusive, found %d", Thread.MIN_PRIORITY, Thread.MAX_PRIORITY, priority));
		}
	}

	/**
	 * Changes the priority for new threads and for the most recently created thread.
	 */
	final void setPriority(int priority) {
		validatePriority(priority);
		synchronized(this) {
			this.priority = priority;
			if(thread != null) {
				thread.setPriority(priority);
			}
		}
	}
}

package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * A queue for thread-safe scheduling of response file archive and unarchive tasks. This class manages all response file cryptographic encryption and decryption
 * ensuring that only one archive task or unarchive task is ever running at a time.
 * @see ThreadPoolExecutor
 */
public class ArchiveQueue {
	private static final Category LOGGER = Logger.getLogger(ArchiveQueue.class);
	private final ThreadPoolExecutor executor;

	/**
	 * Entries are keyed by response file name, so a second task for the same name replaces the
	 * earlier reference. The weak references let completed futures be collected.
	 */
	private final Map<String,WeakReference<Future<File>>> futures = new HashMap<String, WeakReference<Future<File>>>();
	private final PriorityThreadFactory threadFactory = new PriorityThreadFactory(Thread.MIN_PRIORITY);

	/**
	 * Constructs an archive queue instance, which is ready to receive tasks as soon as it is constructed.
	 */
	public ArchiveQueue() {
		// A single worker thread with an unbounded queue runs tasks one at a time in the order
		// submitted, which is what serializes all encryption and decryption.
		executor = new ThreadPoolExecutor(1, 1, 0L,TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		executor.setThreadFactory(threadFactory);
	}

	/**
	 * Accepts an archive task and queues it as a part of the ongoing archive task queue.
	 * @param task a task representing an archive request
	 * @throws java.lang.IllegalStateException if <code>executor</code> is shut down
	 */
	public synchronized void enqueue(ArchivedResponseFileCallable task){
		Validator.requireNonNull("archiveTask", task);

		LOGGER.debug(String.format("%s enqueuing archive task for response file [%s]", getClass().getSimpleName(), task.getResponseFileName()));

		// The check and the submit are in the same synchronized method, so shutdown cannot slip in
		// between them through this class.
		if(executor.isShutdown()){
			String message = String.format("Queue is shut down; cannot archive %s", task.getResponseFileName());
			throw new IllegalStateException(message);
		}

		Future<File> future = executor.submit(task);
		futures.put(task.getResponseFileName(), new WeakReference<Future<File>>(future));
	}

	/**
	 * Immediately queues the provided unarchive task for later processing.
	 * @param task a task representing an unarchive request
	 * @throws java.lang.IllegalStateException if <code>executor</code> is shut down
	 */
	public synchronized void enqueue(ResponseFileCallable task){
		Validator.requireNonNull("unArchiveTask", task);

		LOGGER.debug(String.format("%s enqueuing unArchive task for response file [%s]", getClass().getSimpleName(), task.getResponseFileName()));

		if(executor.isShutdown()){
			String message = String.format("Queue is shut down; cannot unarchive %s", task.getResponseFileName());
			throw new IllegalStateException(message);
		}

		executor.submit(task);
	}

	/**
	 * Accessor that indicates whether this queue accepts no additional tasks.
	 * @return <code>true</code> if this queue is shut down; otherwise, <code>false</code>.
	 */
	public synchronized boolean isShutdown() {
		return executor.isShutdown();
	}

	/**
	 * Signals this queue to complete all pending tasks and accept no more; returns after a timeout when time runs out
	 * on a thread that blocks, or when all tasks are complete, whichever is first.
	 * @param timeout the maximum time to wait in milliseconds
	 * @return <code>true</code> if this queue shut down before the timeout expired; otherwise, <code>false</code>.
	 */
	public boolean shutdown(long timeout) {
		if(isShutdown()){
			LOGGER.info("Response File Archive Service is Already Shutdown");
			return true;
		}
		LOGGER.info("Shutting Down Response File Archive Service...");
		// Raising the priority before shutting down speeds up the remaining work. It reaches only
		// the worker created most recently and any threads created later.
		threadFactory.setPriority(Thread.NORM_PRIORITY);
		boolean shutDown = false;
		synchronized (this){
			executor.shutdown();
			try {
				// This waits while holding the monitor, so enqueue and isShutdown calls block
				// until termination or the timeout. After an interrupt this returns false.
				shutDown = executor.awaitTermination(timeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				LOGGER.error("Interrupted Awaiting Termination of Response File Archive Service", e);
			}
		}
		LOGGER.info(shutDown ? "Response File Archive Service Shutdown" : "Timeout While Shutting Down Response File Archive Service");
		return shutDown;
	}
}

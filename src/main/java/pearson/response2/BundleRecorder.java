/*
 * Runs work on a shared CompoundInput of text changes on one worker thread, so tasks run one at a
 * time in the order they are submitted. add and clear queue their task and return at once.
 * recordInput waits for its task and passes any failure back to the caller. recordBundle waits
 * too, except when asynchronous work is requested from the event dispatch thread. After shutdown
 * the executor refuses new tasks, so later calls to any of these methods throw
 * RejectedExecutionException.
 */
package pearson.response2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import pearson.input.CompoundInput;
import pearson.counter.TextChange;

final class BundleRecorder
{
	final EssayController owner;
	CompoundInput<TextChange> responses;
	final ExecutorService executor;
	final EssayController secondaryOwner;

	BundleRecorder( EssayController mainOwner, EssayController secondaryOwner )
	{
		this.owner = mainOwner;
		this.responses = new CompoundInput<TextChange>();
		// A single worker keeps the order of calls, so a clear queued after an add always runs
		// after it.
		this.executor = Executors.newSingleThreadExecutor();
		this.secondaryOwner = secondaryOwner;
	}

	public final void add( final TextChange textChange )
	{
		executor.execute( new AddResponseTask(this, textChange) );
	}

	public final void clear()
	{
		executor.execute( new ClearTask(this) );
	}

	public final void shutdown()
	{
		executor.shutdown();
	}

	public final void recordInput( final int inputIndex, final TextChange textChange )
	{
		Future<?> future = executor.submit( new ApplyInputTask(this, inputIndex, textChange) );
		try {
			future.get();
		} catch ( InterruptedException ie ) {
			// Sets the interrupt flag again so callers further up can still see the interruption;
			// the queued task may still run afterwards.
			Thread.currentThread().interrupt();
			EssayController.logger.error(ie.getMessage());
		} catch (ExecutionException exc) {
			Throwable cause = exc.getCause();
			// Unchecked failures from the task are rethrown as they are, so the caller sees the
			// original exception type; checked ones are wrapped in a RuntimeException.
			if ( cause instanceof RuntimeException ) {
				throw (RuntimeException)cause;
				
			} else {
				throw new RuntimeException(exc.getMessage(), exc);
			}
			
		}
	}

	/**
	 * Records the essay bundle on the executor. Waits for completion unless
	 * called asynchronously from the event dispatch thread.
	 */
	final void recordBundle( final int inputIndex, final boolean synchronous )
	{
		BatchFlushTask task = new BatchFlushTask(this, inputIndex);
		// Waiting on the event dispatch thread would block the UI until the worker finished, so an
		// asynchronous call from that thread only queues the task.
		if ( !synchronous && SwingUtilities.isEventDispatchThread() ) {
			executor.execute( task );
		} else {
			Future<?> future = executor.submit( task );
			try {
				future.get();
			} catch ( InterruptedException ie ) {
				// Unlike recordInput, failures here are only logged and never reach the caller.
				EssayController.logger.error("Interrupted Exception while recording Essay Bundle");
			} catch ( ExecutionException exc ) {
				EssayController.logger.error("Execution Exception while recording Essay Bundle");
			}
		}
	}
}

package vue.exam.core.state;

import com.dorlera.util.Job;
import com.dorlera.util.UtilRuntimeException;

import java.util.ConcurrentModificationException;

/**
 * Runs one queued operation per cycle on its own thread, and only that thread changes the
 * delegate.
 */
final class StateMachineRunner extends Job {

    /** Whether or not the thread has started. */
    private volatile boolean started;

    /** The thread. */
    private final Thread thread;

    /** The runner's state machine. */
    final AsynchronousStateMachine machine;

    /** Whether or not the thread has stopped. */
    private volatile boolean stopped2;

    /**
     * Constructor
     * 
     * @param machine
     *            the machine
     * @param name
     *            the name of runner
     */
    StateMachineRunner(final AsynchronousStateMachine machine, final String name) {
        super(name, false);
        this.machine = machine;
        thread = new Thread(this, super.getName() + "-Runner"); //$NON-NLS-1$
        // The runner is not a daemon thread, so the VM stays alive until the queue has been
        // drained.
        thread.setDaemon(false); // a daemon thread would not keep the VM alive
        // while queued events are still pending
    }

    /**
     * Throws an exception if the current thread is on the state machine runner thread.
     */
    final void assertNotOnRunner() {
        if (Thread.currentThread().equals(thread)) {
            throw new ConcurrentModificationException("Invocation will stall state machine."); //$NON-NLS-1$
        }
    }

    /**
     * Throws an exception if the current thread is not the state machine runner
     * thread.
     */
    final void assertOnRunner() {
        if (!Thread.currentThread().equals(thread)) {
            throw new ConcurrentModificationException("Concurrent modification of this state machine is not permitted."); //$NON-NLS-1$
        }
    }

    @Override
    protected final long computeNextDelay() {

        try {

            // Take the next pending operation.
            PendingEvent op;
            // Blocks until an operation arrives. A UtilRuntimeException here ends the loop.
            op = (PendingEvent) machine.queue.take();

            try {
                op.complete(machine.delegate.process(op.getEvent()));
            } catch (final StateException re) {
                // A StateException goes back to the waiting caller and does not stop the runner.
                op.fail(re);
            }

        } catch (final UtilRuntimeException cie) {
            // After this the next delay is -1, which ends the job loop.
            stopped2 = true;
        } catch (final InterruptedException tie) {
            Thread.currentThread().interrupt();
        } catch (final Throwable defect) {
            // Any other error is reported as a critical failure, and the loop goes on.
            machine.trap.escalateCriticalFailure(defect);
        }

        return (stopped2) ? -1 : 0;
    }

    /**
     * Stops the running thread.
     */
    final void stopRunner() {
        if (stopped2) {
            return;
        }

        // Closing the queue wakes a blocked take(), so the runner thread can leave its loop.
        machine.queue.close();
        // The runner thread cannot join itself, so here it only marks itself as stopped.
        if (Thread.currentThread().equals(thread)) {
            stopped2 = true;
        } else {
            try {
                thread.join();
            } catch (final InterruptedException ie) {
                // If interrupted, this returns without waiting for the runner to finish.
                return;
            }
        }
    }

    /**
     * Starts the running thread
     */
    final void startRunner() {
        // A second call does nothing, since a Thread can be started only once.
        if (started) {
            return;
        }

        started = true;
        thread.start();
    }
}

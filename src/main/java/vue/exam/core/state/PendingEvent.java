/*
 * Carries one StateEvent through an AsynchronousStateMachine's queue and back to whoever submitted
 * it. await marks the event as waited on, enqueues it and blocks on this object's monitor until
 * the machine calls complete with the action time or fail with a StateException. await holds the
 * lock from setting the flag through its first wait, so complete and fail cannot run in between
 * and the notify is not lost.
 */
package vue.exam.core.state;

import com.dorlera.util.UtilRuntimeException;

final class PendingEvent {
    private StateException exception;
    private final StateEvent event;
    final AsynchronousStateMachine machine;
    private boolean waiting;
    private boolean done;
    private long result;

    PendingEvent(AsynchronousStateMachine machine, StateEvent event) {
        this.machine = machine;
        this.event = event;
    }

    final StateEvent getEvent() {
        return this.event;
    }

    final synchronized void complete(long result) {
        this.result = result;
        this.done = true;

        if (this.waiting) {
            this.notify();
        }
    }

    /**
     * Only a waiting caller receives the exception. Escalation to the machine's trap happens
     * whether or not anyone waits.
     */
    final synchronized void fail(StateException stateException) {
        if (this.waiting) {
            this.exception = stateException;
            this.done = true;
            this.notify();
        }
        this.machine.trap.escalateCriticalFailure(stateException);
    }

    final void submit() {
        try {
            this.machine.queue.enqueue(this);
        } catch (UtilRuntimeException e) {
            throw new IllegalStateException("State machine " + this.machine.getName() + " is stopped.", e);
        }
    }

    final synchronized long await() {
        try {
            this.waiting = true;
            this.submit();

            while (!this.done) {
                this.wait();
            }
        } catch (InterruptedException e) {
            // The interrupt is kept for the caller, and the event is not reported as completed.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting on state machine " + this.machine.getName() + ".", e);
        }

        if (this.exception != null) {
            throw this.exception;
        }

        return this.result;
    }
}

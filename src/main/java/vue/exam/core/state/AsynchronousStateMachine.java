package vue.exam.core.state;

import com.dorlera.util.CloseableQueue;
import com.dorlera.util.Validator;

import org.apache.log4j.Logger;

import pearson.exam.FailureHandler;

/**
 * The state machine that is a coarse grain proxy for updating a delegate state
 * machine asynchronously off the event thread.
 */
public class AsynchronousStateMachine implements DeliveryStateMachine {

    /** The logger. */
    private static final Logger logger = Logger.getLogger(AsynchronousStateMachine.class);

    /** The state machine implementation. */
    final DeliveryStateMachine delegate;

    /** The state machine loop. */
    private final StateMachineRunner pump;

    /** The queue of pending operations. */
    final CloseableQueue queue;

    /** The critical failure handler. */
    final FailureHandler trap;

    /**
     * Creates an asynchronous state machine proxy.
     * 
     * @param delegate
     *            the delegate state machine
     * @param trap
     *            the failure trap for stopping the state machine.
     */
    public AsynchronousStateMachine(final DeliveryStateMachine delegate,
                                    final FailureHandler trap) {
        // The delegate is checked before its name is read for the queue and runner names.
        Validator.requireNonNull("delegate", delegate); //$NON-NLS-1$
        Validator.requireNonNull("trap", trap); //$NON-NLS-1$
        this.delegate = delegate;
        this.trap = trap;
        queue = new CloseableQueue(delegate.getName());
        // The runner is built here but its thread does not run until start() is called.
        pump = new StateMachineRunner(this, delegate.getName() + "-Pump"); //$NON-NLS-1$
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#addEvent(vue.exam.core.state.
     *      StateEvent)
     */
    @Override
    public long addEvent(final StateEvent evt) {
        // Only the runner thread may call this, so every change to the delegate happens on that
        // one thread.
        pump.assertOnRunner();
        return delegate.process(evt);
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#canProcess(StateEvent)
     */
    @Override
    public boolean canProcess(final StateEvent evt) {
        return delegate.canProcess(evt);
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#getCurrentState()
     */
    @Override
    public State getCurrentState() {
        return delegate.getCurrentState();
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#getName()
     */
    @Override
    public String getName() {
        return delegate.getName();
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#isAsynchronous()
     */
    @Override
    public boolean isAsynchronous() {
        return true;
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#join()
     */
    @Override
    public void join() throws InterruptedException {
        delegate.join();
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#process(vue.exam.core.state.
     *      StateEvent)
     */
    @Override
    public long process(final StateEvent evt) {
        logger.debug("AsynchronousStateMachine.process event: " + evt.getName()); //$NON-NLS-1$
        // Waiting on the runner from the runner itself would block forever, since no other thread
        // drains the queue.
        pump.assertNotOnRunner();
        PendingEvent t = new PendingEvent(this, evt);
        return t.await();
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#processLater(vue.exam.core.
     *      vue.exam.core.state.StateEvent)
     */
    @Override
    public void processLater(final StateEvent evt) {
        // Unlike process, this does not wait for a result, so it may be called from the runner
        // thread.
        logger.debug("AsynchronousStateMachine(" + this + ").processLater event: " + evt.getName()); //$NON-NLS-1$
        PendingEvent t = new PendingEvent(this, evt);
        t.submit();
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#resume()
     */
    @Override
    public void resume() {
        delegate.resume();
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#setRestoring()
     */
    @Override
    public void setRestoring() {
        delegate.setRestoring();
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#setState(java.lang.String)
     */
    @Override
    public void setState(final String name) {
        delegate.setState(name);
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#start()
     */
    @Override
    public void start() {
        // The delegate starts before the runner, so the first queued operation meets a started
        // machine.
        delegate.start();
        pump.startRunner();
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#stop()
     */
    @Override
    public void stop() {
        // The runner is stopped first, so no queued operation reaches the delegate after it stops.
        pump.stopRunner();
        delegate.stop();
    }

    /**
     * @see vue.exam.core.state.DeliveryStateMachine#suspend()
     */
    @Override
    public void suspend() {
        delegate.suspend();

        // Each pending operation still in the queue is completed with 0, so callers blocked in
        // process() get a result and are not left waiting after the suspend.
        synchronized (queue) {
            while (!queue.isEmpty()) {
                try {
                    PendingEvent old = (PendingEvent) queue.take();
                    old.complete(0L);
                } catch (final InterruptedException tie) {
                    throw new IllegalStateException(tie);
                }
            }
        }
    }
}

/*
 * Polling task that commits an elapsed-time update, then sends a TimeoutEvent when item timeouts
 * are enabled and a node has expired, and then processes active duration events. Any throwable
 * goes to the critical failure handler instead of escaping.
 */
package pearson.timeout;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.ProcessDurationEventsEvent;
import pearson.event2.TimeoutEvent;
import pearson.timing.TimingProvider;
import pearson.transaction.TransactionalSystem;

import pearson.exam.FailureHandler;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.init.PollingTask;
import vue.exam.driver.persistence.UpdateElapsedTime;

public final class ElapsedTimeTimeoutJob extends PollingTask {

	private static final Category logger = Logger.getLogger(ElapsedTimeTimeoutJob.class);
	
	private final FailureHandler criticalFailureHandler;
	
	private final DeliveryStateMachine navigationStateMachine;
	
	private final Sequencer sequencer;
	
	private final DeliveryStateMachine deliveryStateMachine;
	
	private final TransactionalSystem transactionalSystem;
	
	public ElapsedTimeTimeoutJob(
			final FailureHandler criticalFailureHandler,
			final DeliveryStateMachine navigationStateMachine,
			final ResourceContainer resourceContainer,
			final Sequencer sequencer,
			final DeliveryStateMachine deliveryStateMachine,
			final TransactionalSystem transactionalSystem) {
		super("Elapsed Time Timeout Job", 1000L, false);
		Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
		Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
		Validator.requireNonNull("transactionalSystem", transactionalSystem);
		this.criticalFailureHandler = criticalFailureHandler;
		this.navigationStateMachine = navigationStateMachine;
		this.sequencer = sequencer;
		this.deliveryStateMachine = deliveryStateMachine;
		this.transactionalSystem = transactionalSystem;
	}
	
	@Override
	public final void run() {
		try {
			// Committed on every run, before the timeout check, whether or not a timeout follows.
			transactionalSystem.commit(new UpdateElapsedTime());
			final TimingProvider timingProvider;
			final boolean timeoutOnItemEnabled;
			final RuntimeNode expiredNode;
			// Because of the short-circuit &&, getExpiredNode is not called when item timeouts are
			// disabled.
			if ((timeoutOnItemEnabled = (timingProvider = sequencer.getTimingProvider()).isTimeoutOnItemEnabled()) && ((expiredNode = timingProvider.getExpiredNode()) != null)) {
				// With no current item the timeout goes ahead; a current item that disallows
				// timeout only logs and skips the event.
				if ((sequencer.getCurrentItem() != null) && !sequencer.getCurrentItem().isTimeoutAllowed()) {
					logger.info("Current item did not allow timeout to occur.");
				} else try {
					// Navigation is suspended while the delivery machine handles the timeout, and
					// the finally resumes it even if processing throws.
					this.navigationStateMachine.suspend();
					this.deliveryStateMachine.process(new TimeoutEvent(expiredNode));
				} finally {
					this.navigationStateMachine.resume();
				}
			}
			// Checked on every run, whether or not a timeout fired.
			if (timingProvider.hasActiveDurationEvents()) {
				this.deliveryStateMachine.process(new ProcessDurationEventsEvent());
			}
		} catch (final Throwable e) {
			this.criticalFailureHandler.escalateCriticalFailure(e);
		}
	}
}

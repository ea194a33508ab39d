/*
 * Handles a TimeoutEvent and returns the ticks spent on the timeout message. Unless the timed-out
 * node's source has auto-advance set, execute opens a TimeExpired OK dialog and measures how long
 * that took. When the sequencer's timing provider deducts overtime from the section, time beyond
 * the grace period is committed as a negative adjustment, and any negative local time left on the
 * node's own timing provider is committed as a further adjustment.
 */
package pearson.action;

import com.dorlera.sysinfo.SystemInformation;
import com.dorlera.util.Validator;

import pearson.event2.TimeoutEvent;
import pearson.timing.AdjustmentSource;
import pearson.timing.TimingProvider;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.AdjustDurationAdjustmentPool;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public class TimeoutAction implements Action {
	
	private final ResourceContainer container;
	private final MessageDialogFactory dialogFactory;
	private final Sequencer sequencer;
	private final TransactionalSystem transactionalSystem;

	public TimeoutAction(final ResourceContainer container, final Sequencer sequencer,
		final TransactionalSystem transactionalSystem, final MessageDialogFactory dialogFactory) {
		super();
		this.container = container;
		this.sequencer = sequencer;
		this.transactionalSystem = transactionalSystem;
		this.dialogFactory = dialogFactory;
	}

	@Override
	public void configure(final Object... params) {

	}

	@Override
	public long execute(final StateEvent event) {
		// Events of any other class are rejected before the cast below.
		Validator.requireAssignable("event", TimeoutEvent.class, event.getClass());
		
		final TimeoutEvent timeoutEvent = (TimeoutEvent) event;
		final RuntimeNode node = timeoutEvent.getNode();
		final long initialTickCount = SystemInformation.getTickCount();
		// Read as a Boolean, so the node's source must hold one for AUTO_ADVANCE_DIALOG.
		final Boolean autoAdvance = (Boolean) node.getSourceNode().getAttribute(AttributeKey.AUTO_ADVANCE_DIALOG);

		if (!autoAdvance.booleanValue()) {
			dialogFactory.makeOkInformationDialog("TimeExpired").open();
		}

		final long finalTickCount = SystemInformation.getTickCount();
		final long elapsedTicks = finalTickCount - initialTickCount;
		final TimingProvider owningTimingProvider;
		
		if (sequencer.getTimingProvider().deductOvertimeFromSection()) {
			owningTimingProvider = node.getServiceProvider(TimingProvider.class);
			// The property is multiplied by 1000 before comparing with ticks; example: 5 becomes
			// 5000.
			final long ticksGracePeriod = Long.valueOf(container.getPropertyResource("System.Timing", "TimeoutGracePeriod")) * 1000;

			if (elapsedTicks > ticksGracePeriod) {
				final AdjustDurationAdjustmentPool calculatedAdjustment = 
					new AdjustDurationAdjustmentPool(-(elapsedTicks - ticksGracePeriod), AdjustmentSource.TIMEOUT_MESSAGE, node);
				transactionalSystem.commit(calculatedAdjustment);
			}

			if (owningTimingProvider.getLocalTimeRemaining() < 0) {
				final AdjustDurationAdjustmentPool recordedAdjustment = new AdjustDurationAdjustmentPool(owningTimingProvider.getLocalTimeRemaining(),
					AdjustmentSource.TIMEOUT, node);
				transactionalSystem.commit(recordedAdjustment);
			}
		}

		// The full elapsed count is returned, grace period included.
		return elapsedTicks;
	}
}

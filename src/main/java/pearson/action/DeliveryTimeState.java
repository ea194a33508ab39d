package pearson.action;

import com.dorlera.util.Validator;

import javax.xml.xpath.XPathConstants;

import pearson.exam.ExamMode;
import pearson.delivery.Delivery;
import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;
import pearson.timing.TimingMode;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * State Action for processing the updated delivery timings coming in from the result file to the section and item
 * providers.
 */
public final class DeliveryTimeState implements Action {

    private final KeyedStore<String> resultService;

    private final Sequencer sequencer;

    private final Delivery delivery;

    public DeliveryTimeState(final KeyedStore<String> resultService, final Sequencer sequencer, final Delivery delivery) {
        Validator.requireNonNull("resultService", resultService);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("delivery", delivery);
        this.resultService = resultService;
        this.sequencer = sequencer;
        this.delivery = delivery;
    }

    /** {@inheritDoc} */
    @Override
    public final void configure(final Object... params) {/* no-operation */
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long execute(final StateEvent event) {
        Validator.requireNonNull("event", event);
        final JournalEntry entry = sequencer.getCurrentEntry();
        // Only item entries get their timing restored; the cast depends on this check.
        if (entry.getAction() == ActionType.SHOW_ITEM) {
            long deliveryTime = 0L;
            // Need to set the section delivery time when returning
            // to an item activity
            final SequenceItem item = (SequenceItem) entry;
            // unless replaying an assessment, always set the delivery times
            if (!ExamMode.REPLAY.equals(delivery.getOperatingMode())) {
                final String xpath = "//" + EventCategory.ITEM.name() + "[@" + EventField.IDENTIFIER.name() + "='"
                        + item.getIdentity() + "']/@" + EventField.DELIVERY_TIME.name();
                // A NUMBER query gives NaN when nothing matches, and longValue turns NaN into 0.
                final Number number = (Number) resultService.get(xpath, XPathConstants.NUMBER);
                deliveryTime = number.longValue();
            }
            // always update the parent section delivery time and section relative
            // item delivery time (both as zero
            // if replaying an assessment)
            sequencer.getTimingProvider().activateTimingMode(TimingMode.SECTION_TIMING);
            sequencer.getTimingProvider().addElapsedTime(deliveryTime);
            item.activateTimingMode(TimingMode.SECTION_TIMING);
            item.setElapsedTime(deliveryTime);
        }
        // exit clean
        return 0L;
    }
}

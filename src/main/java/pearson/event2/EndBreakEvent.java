/*
 * Event ending a break. It keeps the non-null event that triggered it, which handlers can reach
 * through OriginalEventProvider, and it supplies a BreakEndRecord for the delivery log.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.breaks.BreakEndRecord;
import com.dorlera.util.Validator;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class EndBreakEvent extends StateEvent implements OriginalEventProvider {

    public static final String EVENT_NAME = "EndBreak";
    private static final long serialVersionUID = 1915492283442600715L;

    /**
     * Set once in the constructor; this class offers no setter.
     */
    private StateEvent originalEvent;

    public EndBreakEvent(StateEvent originalEvent) {
        super(EVENT_NAME);
        Validator.requireNonNull("originalEvent", originalEvent);
        this.originalEvent = originalEvent;
    }

    @Override
    public final StateEvent getOriginalEvent() {
        return originalEvent;
    }

    @Override
    public final DeliveryLogRecord newRecord() {
        return new BreakEndRecord();
    }
}

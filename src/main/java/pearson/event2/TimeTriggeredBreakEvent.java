/*
 * Declares the state event named TimeTriggeredBreak, which wraps another, required event. It
 * exposes that event through OriginalEventProvider, and its newRecord override supplies a
 * BreakStartRecord as its delivery log record.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.breaks.BreakStartRecord;
import com.dorlera.util.Validator;

import vue.exam.core.state.StateEvent;

public class TimeTriggeredBreakEvent
extends StateEvent
implements OriginalEventProvider {

    private static final long serialVersionUID = -6774522132165446423L;
    
    public static final String EVENT_NAME = "TimeTriggeredBreak";

    private final StateEvent originalEvent;

    public TimeTriggeredBreakEvent(final StateEvent originalEvent) {
        super(EVENT_NAME);
        // The wrapped event is mandatory, so getOriginalEvent never returns null.
        Validator.requireNonNull("originalEvent", originalEvent);
        this.originalEvent = originalEvent;
    }

    @Override
    public StateEvent getOriginalEvent() {
        return originalEvent;
    }
    
    @Override
    public DeliveryLogRecord newRecord() {
        // Each call creates a new record rather than reusing one.
        return new BreakStartRecord();
    }
}

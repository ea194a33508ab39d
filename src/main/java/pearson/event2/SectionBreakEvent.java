/*
 * Event starting a break identified by a break id that must not be empty. It supplies a
 * BreakStartRecord, the same record type UnscheduledBreakEvent uses.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.breaks.BreakStartRecord;
import com.dorlera.util.Validator;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public class SectionBreakEvent extends StateEvent {

    public static final String EVENT_NAME = "SectionBreak";
    private static final long serialVersionUID = -4199261432579134205L;
    private final String breakId;

    public SectionBreakEvent(String breakId) {
        super(EVENT_NAME);
        // Failing here at construction means getBreakId never returns an empty id.
        Validator.requireNotEmpty("breakId", breakId);
        this.breakId = breakId;
    }

    @Override
    public DeliveryLogRecord newRecord() {
        return new BreakStartRecord();
    }

    public String getBreakId() {
        return breakId;
    }

}

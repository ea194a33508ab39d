/*
 * Event named UnscheduledBreak that supplies a BreakStartRecord, like SectionBreakEvent but with
 * no break id. AuditAction skips auditing events with this name.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.breaks.BreakStartRecord;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public class UnscheduledBreakEvent extends StateEvent {

    public static final String EVENT_NAME = "UnscheduledBreak";
    private static final long serialVersionUID = 1563695375705244103L;

    public UnscheduledBreakEvent() {
        super(EVENT_NAME);
    }

    @Override
    public DeliveryLogRecord newRecord() {
        return new BreakStartRecord();
    }

}

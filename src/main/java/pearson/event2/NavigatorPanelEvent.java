/*
 * State event named NavigatorPanel; newRecord returns a new NavigatorOpenedRecord on each call,
 * and both the class and the method are final.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.button.NavigatorOpenedRecord;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class NavigatorPanelEvent extends StateEvent {

    public static final String eventName = "NavigatorPanel";
    private static final long serialVersionUID = -2993490777364766703L;

    public NavigatorPanelEvent() {
        super(eventName);
    }

    @Override
    public final DeliveryLogRecord newRecord() {
        return new NavigatorOpenedRecord();
    }
    
}

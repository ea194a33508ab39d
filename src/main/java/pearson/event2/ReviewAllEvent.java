/*
 * Event named ReviewAll that may name an initial item through InitialItemNameProvider and supplies
 * a new ReviewAllRecord for the delivery log.
 */
package pearson.event2;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.button.ReviewAllRecord;

import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public class ReviewAllEvent extends StateEvent implements InitialItemNameProvider {

    public static final String EVENT_NAME = "ReviewAll";
    private static final long serialVersionUID = 4054030871335015296L;

    private String initialItemName;

    public ReviewAllEvent() {
        super(EVENT_NAME);
        // An empty name is used when none is given, so this constructor never leaves
        // getInitialItemName returning null.
        this.initialItemName = "";
    }

    public ReviewAllEvent(String initialItemName) {
        super(EVENT_NAME);
        // The passed name is kept as is and may be null.
        this.initialItemName = initialItemName;
    }

    @Override
    public DeliveryLogRecord newRecord() {
        return new ReviewAllRecord();
    }

    @Override
    public String getInitialItemName() {
        return initialItemName;
    }

}

/*
 * Event named ReviewAllAndStop that can name an initial item; the no-argument constructor sets an
 * empty name rather than null.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;

public class ReviewAllAndStopEvent extends StateEvent implements InitialItemNameProvider {

    public static final String EVENT_NAME = "ReviewAllAndStop";

    private String initialItemName;

    public ReviewAllAndStopEvent() {
        super(EVENT_NAME);
        this.initialItemName = "";
    }

    public ReviewAllAndStopEvent(String initialItemName) {
        super(EVENT_NAME);
        // Any string is kept as given, null included.
        this.initialItemName = initialItemName;
    }

    @Override
    public String getInitialItemName() {
        return initialItemName;
    }

}

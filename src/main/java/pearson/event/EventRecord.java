package pearson.event;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An immutable serializable record of one state-machine event; its timestamp is kept as text, not
 * as a Date.
 */
public class EventRecord implements Serializable {
    /**
     * Kept fixed so records serialized earlier can still be read back.
     */
    private static final long serialVersionUID = 7638916192352478060L; // NOPMD
    private final String componentName;
    private final String componentType;
    private final String eventCode;
    private final String eventData;
    private final String timeStamp;
    private final String trigger;

    /**
     * Creates an instance of EventRecord associated with the default timestamp
     * @param componentType
     * @param componentName
     * @param trigger
     * @param eventCode
     * @param eventData
     */
    public EventRecord(String componentType,
                            String componentName,
                            String trigger,
                            String eventCode,
                            String eventData) {
        this(new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS").format(new Date()),
                componentType,
                componentName,
                trigger,
                eventCode,
                eventData);
    }

    /**
     * Creates an instance of EventRecord associated with the specified timestamp
     * @param timeStamp
     * @param componentType
     * @param componentName
     * @param trigger
     * @param eventCode
     * @param eventData
     */
    public EventRecord(String timeStamp,
                            String componentType,
                            String componentName,
                            String trigger,
                            String eventCode,
                            String eventData) {
        // Values are stored as given, with no null checks, so any field may be null.
        this.timeStamp = timeStamp;
        this.componentType  = componentType;
        this.componentName  = componentName;
        this.trigger        = trigger;
        this.eventCode      = eventCode;
        this.eventData      = eventData;
    }

    /**
     * Returns the name of the component generating the event
     * @return a String containing the name of the component generating the event
     */
    public String getComponentName() {
        return this.componentName;
    }

    /**
     * Returns the type of component generating the event
     * @return a String containing the type of component generating the event
     */
    public String getComponentType() {
        return this.componentType;
    }

    /**
     * Returns the event code
     * @return a String containing the event code
     */
    public String getEventCode() {
        return this.eventCode;
    }

    /**
     * Returns a descriptive summary of the state at the time of the event
     * @return a String containing a descriptive summary of the state at the time of the event
     */
    public String getEventData() {
        return this.eventData;
    }

    /**
     * Returns the timestamp in format yyyy-mm-dd hh.mm.ss.SSS
     * @return a String containing the timestamp
     */
    public String getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Returns the state-machine trigger generating the event
     * @return a String containing the state-machine trigger generating the event
     */
    public String getTrigger() {
        return this.trigger;
    }

}

package vue.exam.core.state;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import java.io.Serializable;

/**
 * Events that can trigger a transition of a state machine.
 */
public class StateEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private final String name;
    private String originalState;
    private long processingTime;

    /**
     * Name must be non-null; equals and hashCode depend on it.
     */
    protected StateEvent(final String name) {
       super();
        if (name == null) {
            throw new IllegalArgumentException("Null: name");
        }
        this.name = name;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final StateEvent event = (StateEvent) obj;
        if (!name.equals(event.name)) {
            return false;
        }
        return true;
    }

    /**
     * Name of the {@code StateEvent}.
     * 
     * @return <code>String</code> representing this {@code StateEvent}'s name
     */
    public final String getName() {
        return name;
    }

    public String getOriginalState() {
        return originalState;
    }

    /**
     * Get the processing time for an event.
     * 
     * @return Processing time.
     */
    public long getProcessingTime() {
        return processingTime;
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    /**
     * Set the state in which this event was posted.
     * 
     * @param originalState
     *            Current state
     */
    public void setOriginalState(final String originalState) {
        this.originalState = originalState;
    }

    /**
     * Set the processing time for an event.
     * 
     * @param processingTime
     *            Processing time.
     */
    public void setProcessingTime(final long processingTime) {
        this.processingTime = processingTime;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Create the new delivery log record for this state event.
     * 
     * @return Delivery log record for this state event.
     */
    public DeliveryLogRecord newRecord() {
        return null;
    }
}

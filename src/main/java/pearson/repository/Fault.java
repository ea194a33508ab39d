package pearson.repository;

import java.util.NoSuchElementException;

/**
 * The enumerated fault kinds.
 * 
 */
public enum Fault {
    /** Ambiguous fault */
    AMBIGUOUS("ambiguous"),
    
    /** Unsatisfied fault */
    UNSATISFIED("unsatisfied");
    
    private final String label;
    
    /**
     * The enum constructor for fault types.
     *
     * @param label The human readable form of the faul type.
     */
    private Fault(final String label) {
        this.label = label;
    }

    /**
     * Converts a string value to the equivalent Fault reference.
     *
     * @param label The label, e.g. 'unsatisfied'.
     * @return The fault, e.g. Fault.UNSATISFIED.
     * @throws NoSuchElementException If no fault matches the label.
     */
    public static Fault fromString(final String label) {
        for(Fault fault : values()) {
            // Matches against the label, ignoring case. A null label matches nothing and falls
            // through to the exception.
            if(fault.toString().equalsIgnoreCase(label))
                return fault;
        }
        
        // Reached for null or any unknown label. The exception is unchecked, so callers must catch
        // it themselves.
        throw new NoSuchElementException(label + " is not a valid Fault name.");
    }
    
    /**
     * Returns the fault string representation.
     *
     * @return The fault string representation.
     */
    @Override
    public final String toString() {
        return label;
    }
}

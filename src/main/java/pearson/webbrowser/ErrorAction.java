package pearson.webbrowser;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

/**
 * The ErrorAction type specifies the action that should be taken when a
 * navigation error is intercepted: either escalate it as an error or ignore it
 * and continue navigating.
 */
public enum ErrorAction {
    
    /**
     * ERROR escalates intercepted navigation errors; IGNORE lets navigation continue.
     */
    ERROR("Error"),
    IGNORE("Ignore");
    
    private final String displayName;

    /**
     * Constructs an <code>ErrorAction</code> with the specified display name.
     * 
     * @param name
     * The display name of the error action.
     */
    private ErrorAction(String name) {
        
        Validator.requireNonNull("name", name);
        this.displayName = name;
    }
    
    /**
     * Returns the display name of the <code>ErrorAction</code>.
     * 
     * @return The display name.
     */
    @Override
    public final String toString() {

        return this.displayName;
    }
    
    /**
     * Parses a string representation of the error action, ignoring case.
     *
     * @param operand
     * The string representation of the error action.
     *
     * @return The corresponding {@code ErrorAction} object.
     */
    public static ErrorAction fromString(String operand) {
        
        Validator.requireNonNull("operand", operand);
        // The first match wins, so display names must differ from one another ignoring case.
        for (ErrorAction action : ErrorAction.values()) {
            if (action.toString().equalsIgnoreCase(operand)) {
                return action;
            }
        }
        // Matching ignores case and uses the display name, so "ignore" and "IGNORE" both parse; an
        // unknown value throws rather than falling back to a default action.
        throw new NoSuchElementException("Invaid Error Code: " + operand);
    }
}

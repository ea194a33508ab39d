/*
 * Checked exception that carries only a message string up to its superclass; it adds no fields or
 * behavior.
 */
package pearson.constraints;

public class ConstraintParseException extends Exception {
    
    /** Serial */
    private static final long serialVersionUID = 2985351602925914578L;

    /**
     * Constructor.
     * @param message
     */
    public ConstraintParseException(final String message) {
        super(message);
    }
}

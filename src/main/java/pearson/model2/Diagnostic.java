package pearson.model2;

/**
 * the Diagnostic are used to tag an exception or other invalid condition
 * that are detected in the models.  It normally is associated with a list of
 * warning or error messages.
 */
public interface Diagnostic {


    /**
     * Severity assigned to this condition; Fault never returns null because its constructors
     * reject a null severity.
     */
    Severity getSeverity();

    /**
     * This will return true if this condition is associated with an error or
     * fatal failure Severity.
     */
    boolean isError();
}

/*
 * Defines an unchecked exception for a resource that cannot be retrieved, with the four usual
 * RuntimeException constructors: message, cause, both, or neither.
 */
package vue.exam.core.resource;

/**
 * Indicates that a resource could not be retrieved.
 */
public class ResourceRetrievalException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ResourceRetrievalException() {
    }

    public ResourceRetrievalException(String message) {
        super(message);
    }

    public ResourceRetrievalException(Throwable cause) {
        super(cause);
    }

    public ResourceRetrievalException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Describes one kind of fault as a message, a severity and the names of the detail keys that
 * accompany it.
 */
package pearson.validation4;

import pearson.model2.Severity;

import java.util.Collection;

public final
class FaultMessage {
    private final Severity severity;
    private final String message;
    private final Collection<String> keys;

    public
    FaultMessage(final String message, final Collection<String> keys) {
        // The two-argument form reports at ERROR.
        this(Severity.ERROR, message, keys);
    }

    public
    FaultMessage(final Severity severity, final String message,
                 final Collection<String> keys) {
        this.severity = severity;
        this.message = message;
        this.keys = keys;
    }
}

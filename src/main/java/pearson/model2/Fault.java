/*
 * Records one validation problem: a Severity, a FaultDetails whose message feeds toString, and the
 * attributes or child nodes the problem concerns. Each constructor fills whichever target it does
 * not take with a shared empty list. The static hasAnySeverity scans any Diagnostic collection for
 * the given levels.
 */
package pearson.model2;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Fault implements Diagnostic {

    /**
     * Shared immutable empty targets, so a fault about keys only or children only needs no fresh
     * collection.
     */
    private static final Collection<Attribute> NO_ATTRIBUTES = Collections.emptyList();
    private static final Collection<Node2> NO_CHILDREN = Collections.emptyList();
    private final Collection<Attribute> attributes;
    private final Collection<Node2> children;
    private final FaultDetails details;
    private final Severity severity;


    /**
     * Key-targeted fault: the keys go through Validator.requireNotEmpty before the other arguments
     * are checked, and are then held as a read-only view.
     */
    public Fault(Severity severity, FaultDetails faultMessage, Attribute... invalidKeys) {
        Validator.requireNotEmpty("invalidAttributes", invalidKeys);
        Validator.requireNonNull("faultMessage", faultMessage);
        Validator.requireNonNull("severity", severity);
        this.severity = severity;
        this.attributes = Collections.unmodifiableCollection(Arrays.asList(invalidKeys));
        this.children = NO_CHILDREN;
        this.details = faultMessage;
    }

    /**
     * Child-targeted fault; the attribute target stays the shared empty list.
     */
    public Fault(Severity severity, FaultDetails faultMessage, Node2... invalidChildren) {
        Validator.requireNonNull("faultMessage", faultMessage);
        Validator.requireNonNull("severity", severity);
        this.severity = severity;
        this.details = faultMessage;
        this.attributes = NO_ATTRIBUTES;
        this.children = Collections.unmodifiableCollection(Arrays.asList(invalidChildren));


    }

    /**
     * Fault naming both keys and children; each collection goes to Validator.requireNotEmpty and
     * is then held as a read-only view.
     */
    public Fault(Severity severity, FaultDetails faultMessage,
            Collection<? extends Attribute> invalidKeys,
            Collection<Node2> invalidChildren) {
        Validator.requireNonNull("faultMessage", faultMessage);
        Validator.requireNotEmpty("invalidAttributes", invalidKeys);
        Validator.requireNotEmpty("invalidChildren", invalidChildren);
        Validator.requireNonNull("severity", severity);
        this.severity = severity;
        this.details = faultMessage;
        this.attributes = Collections.unmodifiableCollection(invalidKeys);
        this.children = Collections.unmodifiableCollection(invalidChildren);


    }

    /**
     * Stops at the first diagnostic whose severity is listed. For diagnostics WARNING then ERROR
     * and severities ERROR and FATAL, the second diagnostic yields true; an empty collection
     * yields false.
     */
    public static boolean hasAnySeverity(Collection<Diagnostic> diagnostics,
            Severity... severities) {
        Validator.requireNonNull("faults", diagnostics);
        Validator.requireNotEmpty("severities", severities);
        List<Severity> s = Arrays.asList(severities);
        for (Diagnostic diagnostic : diagnostics) {
            if (s.contains(diagnostic.getSeverity())) {
                return true;
            }
        }
        return false;

    }

    @Override
    public final Severity getSeverity() {
        return this.severity;
    }

    @Override
    public final boolean isError() {

        // Only FATAL and ERROR count as errors; WARNING and IGNORE give false.
        if (Severity.ERROR.equals(this.severity) || Severity.FATAL.equals(this.severity)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final String toString() {
        return this.severity + ": " + this.details.getMessage();
    }
}

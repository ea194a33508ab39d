package pearson.validation4;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Fault;
import pearson.model2.FaultDetails;
import pearson.model2.Node2;
import pearson.model2.Severity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Ensures an {@link Attribute} array has a minimum size.
 *
 */
public
class MinSizeValidator extends pearson.model2.NodeValidator {

    /**
     * Reports an array attribute that holds fewer than minSize elements.
     */
    private static final String faultId = MinSizeValidator.class.getSimpleName() + ".fault";
    private static final FaultMessage minSizeFault = new FaultMessage(faultId,
                                                                      Arrays.asList("key", "minSize"));
    private final Attribute key;
    private final int minSize;
    private final Severity severity;

    /**
     * Constructs a <code>Severity.ERROR</code> minimum size validator for the provided {@code attribute} key.
     *
     * @param key An array {@code attribute} to test the minimum size.
     * @param minSize The minimum size required.
     */
    public
    MinSizeValidator(Attribute key, int minSize) {
        this(key, minSize, Severity.ERROR);
    }

    /**
     * <p>Constructs an {@code Severity} minimum size validator for the {@code attribute} key.
     *
     * <p>The minSize parameter dictates the minimum number of elements the array must contain; an assigned array with
     * fewer elements is reported.
     *
     * @param key An array {@code attribute} to test the minimum size.
     * @param minSize The minimum size required.
     * @param severity A failure will result in this severity level.
     */
    public
    MinSizeValidator(Attribute key, int minSize, Severity severity) {
        // minSize is not checked, so zero or a negative value never reports anything.
        super(key);
        this.key = key;
        this.minSize = minSize;
        this.severity = severity;
    }

    @Override
    public
    Collection<Diagnostic> acceptContent(final Node2 node) {
        final Object[] array = node.getAttribute(this.key);

        // A null array passes. For example, minSize 2 with a one-element array gives one fault,
        // but an unset attribute gives none.
        if ((array != null) && array.length < this.minSize) {
            final String message = "Must contain at least " + this.minSize + " elements in " + this.key.getLabel();
            final FaultDetails details = new FaultDetails(faultId, message, "key", this.key, "minSize", this.minSize);

            return Arrays.asList(new Fault(this.severity, details, this.key));
        }

        return Collections.emptyList();
    }

    @Override
    public
    Collection<ValidationDescription> getValidationDescriptions() {
        final String message = "Must contain at least " + this.minSize + " elements";

        return Arrays.asList(
            new ValidationDescription(message, Arrays.asList(minSizeFault), this.key)
        );
    }
}

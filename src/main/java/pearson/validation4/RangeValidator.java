/*
 * Checks that a value assigned to one attribute lies within an inclusive minimum and maximum, and
 * reports a fault at the configured severity when it does not. The constructor rejects attributes
 * whose value type, after primitive wrapping, is not Comparable, and bounds that are not
 * assignable to that type. Checking happens only in acceptAttribute, at assignment time.
 * acceptContent reports nothing, and getValidationDescriptions advertises the range together with
 * the rangeFault detail keys.
 */
package pearson.validation4;

import com.dorlera.util.TypeUtils;
import com.dorlera.util.Validator;
import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Fault;
import pearson.model2.FaultDetails;
import pearson.model2.Node2;
import pearson.model2.Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * T is bounded only by Comparable<?>, so the comparison in acceptAttribute goes through a raw
 * Comparable cast of the assigned value.
 */
@SuppressWarnings("SameParameterValue")
public final
class RangeValidator<T extends Comparable<?>> extends pearson.model2.NodeValidator {

    private static final String faultId = RangeValidator.class.getSimpleName() + ".fault";
    /**
     * These detail key names match the keys passed to FaultDetails in acceptAttribute, so the
     * description and the raised fault agree.
     */
    private static final FaultMessage rangeFault = new FaultMessage(faultId,
                                                                    Arrays.asList("keyToCheck",
                                                                                  "minValue",
                                                                                  "maxValue",
                                                                                  "value"));

    private final Attribute key;
    private final T maxValue;
    private final T minValue;
    private final Severity severity;

    public
    RangeValidator(final Attribute key, final T minValue, final T maxValue) {
        this(key, minValue, maxValue, Severity.ERROR);
    }

    public
    RangeValidator(final Attribute keyToCheck, final T minValue, final T maxValue, final Severity faultSeverity) {
        super(keyToCheck);
        Validator.requireNonNull("keyToCheck", keyToCheck);
        Validator.requireNonNull("minValue", minValue);
        Validator.requireNonNull("maxValue", maxValue);
        Validator.requireNonNull("faultSeverity", faultSeverity);

        this.key = keyToCheck;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.severity = faultSeverity;

        // wrapperOf lets primitive attribute types pass: an int attribute is checked as Integer,
        // which implements Comparable.
        if (!Comparable.class.isAssignableFrom(TypeUtils.wrapperOf(keyToCheck.getValueType()))) {
            throw new IllegalArgumentException("Attribute key " + keyToCheck + " must be assignable to comparable.");
        }

        // For an int attribute, a minValue of Integer 0 passes, while Long 0L throws because
        // Integer is not assignable from Long.
        if (!(TypeUtils.wrapperOf(keyToCheck.getValueType()).isAssignableFrom(TypeUtils.wrapperOf(minValue.getClass())))) {
            throw new IllegalArgumentException("minValue must be assignable to " + keyToCheck.getValueType());
        }

        if (!(TypeUtils.wrapperOf(keyToCheck.getValueType()).isAssignableFrom(TypeUtils.wrapperOf(maxValue.getClass())))) {
            throw new IllegalArgumentException("maxValue must be assignable to " + keyToCheck.getValueType());
        }
    }

    @Override
    public final
    Collection<Diagnostic> acceptAttribute(Node2 node, Attribute key, Object value) {
        final List<Diagnostic> diagnostics = new ArrayList<>(super.acceptAttribute(node, key, value));

        // Only the configured key is range-checked, and a null value counts as in range.
        if (this.key.equals(key)) {
            if (value != null) {
                // Worked example with bounds 1 and 10: a value of 0 compares below 1 and faults,
                // while 10 compares equal to the maximum and passes, so both bounds are inclusive.
                final Comparable comparable = (Comparable) value;

                // This test treats any negative or positive result as outside the range, so a
                // compareTo that returns other numbers, such as String's, is also caught.
                if ((comparable.compareTo(this.minValue) < 0) ||
                    (comparable.compareTo(this.maxValue) > 0)) {
                    final StringBuilder buffer = new StringBuilder("The value for the attribute ");
                    buffer.append('"').append(key).append("\"");
                    buffer.append(" must be greater than or equal to ").append(this.minValue);
                    buffer.append(" and less than or equal to ").append(this.maxValue).append('.');
                    final FaultDetails details = new FaultDetails(faultId,
                                                                  buffer.toString(),
                                                                  "keyToCheck",
                                                                  this.key,
                                                                  "minValue",
                                                                  this.minValue,
                                                                  "maxValue",
                                                                  this.maxValue,
                                                                  "value",
                                                                  value);
                    final Fault fault = new Fault(this.severity, details, this.key);
                    diagnostics.add(fault);
                    // Returns the range fault together with any diagnostics the superclass
                    // produced for this assignment.
                    return diagnostics;
                }
            }
        }

        // Every other path (in range, null value or a different key) returns an empty list rather
        // than the superclass diagnostics gathered above.
        return Collections.emptyList();
    }

    @Override
    public final
    Collection<Diagnostic> acceptContent(final Node2 node) {
        // Range checks run only on assignment, so whole-node validation adds nothing here.
        return Collections.emptyList();
    }

    @Override
    public final
    Collection<ValidationDescription> getValidationDescriptions() {
        // The bounds appear through their toString, for example "Value must be between 1 and 10".
        return Arrays.asList(
            new ValidationDescription("Value must be between " + this.minValue + " and " + this.maxValue,
                                      Arrays.asList(rangeFault),
                                      this.key));
    }
}

package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;
import static pearson.validation2.ValidationMode.FINAL;
import static pearson.validation2.ValidationMode.INTERMEDIATE;

import java.util.Collection;
import java.util.EnumSet;

import vue.exam.core.content.ContentNode;

/**
 * An input validator for short answer response {@code Numeric} question types that checks that the final value of
 * the candidate is a number of its kind; a leading sign is allowed.
 */
abstract class NumberValidator implements ResponseValidator {
    /**
     * Only these two modes are supported. Any other mode throws.
     */
    private static final Collection<ValidationMode> validModes = EnumSet.of(FINAL, INTERMEDIATE);
    private boolean configured;

    @Override
    public void configure(ContentNode node) {
        requireNonNull("node", node);
        // Only the flag is kept. The node itself is not used.
        this.configured = true;
    }

    @Override
    public boolean validate(ValidationMode mode, String value) {
        // configure must be called before validate.
        if (!configured) throw new IllegalStateException("Not Configured");
        requireNonNull("mode", mode);
        requireNonNull("value", value);

        if (!validModes.contains(mode))
            throw new IllegalArgumentException("Unsupported ValidationMode: " + mode);

        // A partly typed number such as "-" is not yet a number, so intermediate input is always accepted.
        if (INTERMEDIATE.equals(mode)) return true;

        try {
            // Trimmed first, so " 42 " is accepted.
            parse(value.trim());
            return true;
        } catch (NumberFormatException ex) {
            // An empty or all-blank value throws NumberFormatException in parse and ends here as
            // false.
            return false;
        }
    }

    /** Reads the value as a number of the kind, throwing NumberFormatException when it is none. */
    abstract void parse(String value);
}

package pearson.repository;

import com.dorlera.util.Validator;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * An enumeration of type tokens for repository resources.
 *
 */
public enum ResourceType implements Serializable {

    /** The token for external repository resources. */
    REPOSITORY("repository");

    /**
     * The name of this resource type.
     *
     */
    private final String label;

    /**
     * Constructs a <code>ResourceType</code> enumerated instance with the specified token.
     *
     * @param label The name of this resource type.
     */
    private ResourceType(final String label) {
        // A null label would break both toString and fromString, so it is rejected at enum
        // construction.
        Validator.requireNonNull("name", (Object) label);
        this.label = label;
    }

    /**
     * Matches the label ignoring case, such as "Repository", rather than the constant's name.
     */
    public static ResourceType fromString(final String value) {
        for (final ResourceType entry : values()) {
            // A null value never matches, so it falls through to the exception.
            if (entry.toString().equalsIgnoreCase(value))
                return entry;
        }
        // The message has no space before the value, so "x" reads as "Invalid ResourceTypex".
        throw new NoSuchElementException("Invalid ResourceType" + value);
    }

    /**
     * Gets the name of this resource type.  This string is not localized.
     *
     * @return The name of this repository entry type.
     */
    @Override
    public final String toString() {

        return label;
    }
}

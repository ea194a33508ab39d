package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Ensures values in a list are unique.
 *
 * @param <T> the type of the objects contained in the list
 */
public final class UniqueListValidator<T> extends BaseValidator {

    private final AttributeKey attribute;

    /**
     * Instantiates a new unique list validator.
     *
     * @param key the key
     */
    public UniqueListValidator(final AttributeKey key) {
        super(key);
        this.attribute = key;
    }

    /**
     * Does nothing; uniqueness is checked in {@link #acceptContent(ContentNode, ContentDictionary)}.
     */
    @Override
    public final ValidationResult[] acceptAttribute(
            final ContentNode node,
            final AttributeKey key,
            final Object val) {
        return EMPTY_FAULT_LIST;
    }

    /**
     * Checks the list attribute values for uniqueness. Each duplicate records an error.
     */
    @Override
    public final ValidationResult[] acceptContent(
            final ContentNode node,
            final ContentDictionary dict) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();
        // The element type is not checked here, so T must match whatever the attribute really
        // holds.
        final T[] list = (T[])node.getAttribute(attribute);

        if (list != null) {
            final Collection<T> stringEntries = new HashSet<T>();
            for (T entry : list) {
                // Equality follows the element's equals and hashCode; each repeated entry after
                // the first adds a fault.
                if (!stringEntries.add(entry)) {
                    results.add(new ValidationResult(true,
                        "Duplicate list entry value='" + entry + "' for list attribute '" + attribute.toString() + "'"));
                }
            }
        }
       return results.toArray(EMPTY_FAULT_LIST);
    }

    /**
     * Does nothing. Checking a node always returns an empty set of ValidationResult objects.
     */
    @Override
    public final ValidationResult[] acceptNode(final ContentNode n) {
        return EMPTY_FAULT_LIST;
    }
}

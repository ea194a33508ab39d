/*
 * Reports repeated entries in String[] attribute values, treating entries that differ only in
 * letter case as the same. The constructor accepts only permitted keys whose value type is
 * String[], and acceptAttribute adds its duplicate findings to whatever the base validator already
 * reports for that attribute. Node-level and content-level checks return no results.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Validator that reports case-insensitive duplicate values in String[] attributes.
 */
public final class CaseInsensitiveUniqueValidator extends BaseValidator {

    /**
     * Produces a {@code CaseInsensitiveUniqueValidator}.
     *
     * @param permitted the permitted types of the attributes evaluated
     */
    public CaseInsensitiveUniqueValidator(final AttributeKey... permitted) {
        super(permitted);
        // The permitted keys must be non-empty, and each key's value type is then tested, so a key
        // of any other type fails construction with IllegalArgumentException rather than being
        // skipped during validation.
        Validator.requireNotEmpty("permitted", permitted);
        for (final AttributeKey attribute : permitted) {
            if (!String[].class.isAssignableFrom(attribute.getValueType())) {
                throw new IllegalArgumentException("Permitted keys must be of type String[]");
            }
        }
    }

    @Override
    public final ValidationResult[] acceptAttribute(
            final ContentNode node, final AttributeKey key, final Object value) {
        // Results start from the base validator's findings and are copied into a mutable list so
        // that duplicates can be appended.
        final List<ValidationResult> result = new ArrayList<ValidationResult>(Arrays.asList(super.acceptAttribute(node, key, value)));

        // Keys outside the permitted set, and values that are not String arrays, pass through with
        // only the base results.
        if (getPermittedKeys().contains(key) && String[].class.isAssignableFrom(value.getClass())) {
            final String[] list = (String[])value;
            final Collection<String> dropbox = new HashSet<String>(list.length);
            for (final String item : list) {
                // Each entry is lowercased before insertion, and add returns false on a repeat:
                // ["A","b","a"] yields one result naming "a", and ["x","X","x"] yields two.
                if (!dropbox.add(item.toLowerCase())) {
                    result.add(new ValidationResult(true,
                        "Duplicate value in " + key.toString() + " attribute: " + item));
                }
            }
        }
        // toArray reuses EMPTY_FAULT_LIST when it has room for the results and otherwise allocates
        // a new array of the same type.
        return result.toArray(EMPTY_FAULT_LIST);
    }

    /**
     * Not supported.
     */
    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dict) {
        return EMPTY_FAULT_LIST;
    }

    /**
     * Not supported.
     */
    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        return EMPTY_FAULT_LIST;
    }

}

/*
 * Checks that a string-typed attribute holds one of a fixed set of values given at construction.
 * The constructor gathers the values, flattening array arguments and skipping their null elements,
 * and stores each as a string. When matching ignores case, each stored string is upper-cased. An
 * empty set or a duplicate makes the constructor throw. acceptAttribute compares a value against
 * the set only for keys in getPermittedKeys, and the node and content checks report nothing.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AllowedValuesChecker extends BaseValidator {

    @Override
    public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary dict) {
        // Content-level checking returns whatever acceptNode returns, so no values are checked on
        // this path.
        return this.acceptNode(node);
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node) {
        return EMPTY_FAULT_LIST;
    }

    private final Set<String> validValues = new HashSet<>();
    /**
     * The constructor sets this before adding any value, because addValue reads it to decide
     * whether to fold case.
     */
    private boolean caseSensitive = true;

    /**
     * @param values a {@code null} value must not be supplied
     */
    public AllowedValuesChecker(AttributeKey attribute,
            boolean caseSensitive,
            Object... values) {
        super(attribute);

        if (attribute.getValueType() != String.class) {
            String message = "The " + attribute.toString() + " attribute does not contain a string type";
            throw new IllegalArgumentException(message);
        } else {
            // This must be assigned before the loop below, since each addValue call depends on it.
            this.caseSensitive = caseSensitive;

            for (Object v : values) {
                if (v == null) {
                    // A null passed directly is rejected, while null elements inside an array
                    // argument are skipped by addValues.
                    throw new IllegalArgumentException("Valid value must be non-null");
                } else if (v instanceof Object[]) {
                    // Arrays contribute each of their non-null elements
                    this.addValues((Object[]) v);
                } else {
                    this.addValue(v);
                }
            }

            // A non-empty argument list can still leave the set empty, for example when the only
            // argument is an array of nulls.
            if (this.validValues.isEmpty()) {
                throw new IllegalArgumentException("Must supply at least one valid value to validate");
            }
        }
    }

    private void addValues(Object[] values) {
        for (Object o : values) {
            if (o != null) {
                addValue(o);
            }
        }
    }

    private void addValue(Object o) {
        String work = o.toString();
        if (!caseSensitive) {
            work = work.toUpperCase();
        }
        // Duplicates are detected after folding, so with case ignored "yes" then "YES" both become
        // "YES" and the second call throws.
        boolean added = validValues.add(work);
        if (!added) {
            throw new IllegalArgumentException("Valid value '" + o + "' is a duplicate");
        }
    }

    @Override
    public final ValidationResult[] acceptAttribute(ContentNode node,
            AttributeKey key,
            Object attributeValue) {

        List<ValidationResult> faults = new ArrayList<>(1);

        // A key outside the permitted set yields no fault, whatever its value.
        if (this.getPermittedKeys().contains(key)) {
            boolean hasValue = false;

            for (String work : validValues) {
                if (!caseSensitive) {
                    hasValue = work.equalsIgnoreCase((String) attributeValue);
                } else {
                    hasValue = work.equals(attributeValue);
                }

                if (hasValue) {
                    break;
                }
            }

            // Example: values {"A", "B"} with case ignored; attribute "b" matches the stored "B"
            // and passes, while "c" matches nothing and yields one fault.
            boolean badAttr = !hasValue;
            if (badAttr) {
                // build fault message
                String message = "Value '"
                        + attributeValue
                        + "' of attribute '"
                        + key
                        + "' is not a valid value.";
                ValidationResult fault = new ValidationResult(true, message);
                faults.add(fault);
            }
        }
        // With no faults the shared empty array itself is returned, and otherwise a new
        // one-element array is returned.
        return faults.toArray(EMPTY_FAULT_LIST);
    }
}

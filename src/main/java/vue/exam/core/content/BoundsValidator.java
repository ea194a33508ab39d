package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Validates a "Low" and "High" attribute pair to ensure that "low" is lower or
 * equal to "high".
 */
public final class BoundsValidator extends BaseValidator {

    private final AttributeKey lowerAttribute;
    private final AttributeKey upperAttribute;

    @SuppressWarnings("unchecked")
    public BoundsValidator(final AttributeKey lowerAttribute, 
                final AttributeKey upperAttribute) {
        super(lowerAttribute, upperAttribute);
        final AttributeKey lower = lowerAttribute;
        final AttributeKey upper = upperAttribute;
        final Class lowerType = lower.getValueType();
        final Class upperType = upper.getValueType();
        // A single key would always compare equal to itself, so it is rejected up front.
        if (lower.equals(upper)) {
            throw new IllegalArgumentException("Cannot define a bounds using"
                    + " one attribute key: " + lower.getLabel());
        }
        // Primitive numeric types pass directly; otherwise both types must be Comparable and
        // identical so compareTo cannot fail with ClassCastException.
        if (!isNumericPrimitive(lowerType) || !isNumericPrimitive(upperType)) {
            /*
             * Time to probe further.
             */
            if (Comparable.class.isAssignableFrom(lowerType)
                    && Comparable.class.isAssignableFrom(upperType)) {
                /*
                 * Both are Comparable, but they must also be of the same type.
                 */
                if (!lowerType.equals(upperType)) {
                    final StringBuilder message;
                    message = new StringBuilder();
                    message.append("Attribute value types for ");
                    message.append(lower.getLabel());
                    message.append(" and ");
                    message.append(upper.getLabel());
                    message.append(" are not mutually comparable");
                    throw new IllegalArgumentException(message.toString());
                }
            } else {
                final StringBuilder message;
                message = new StringBuilder();
                message.append("Expected attribute value types for ");
                message.append(lower.getLabel());
                message.append(" and ");
                message.append(upper.getLabel());
                message.append(" to be either be ");
                message.append("primitive numeric or implement Comparable");
                throw new IllegalArgumentException(message.toString());
            }
        }
        this.lowerAttribute = lowerAttribute;
        this.upperAttribute = upperAttribute;
    }

    /** Returns {@code true} when {@code type} identifies a primitive type
     * other than {@code void} and {@code boolean}. 
     * 
     * @param type A non-{@code null} class reference.
     * @return {@code true} when {@code type} identifies a primitive type
     *          other than {@code void} and {@code boolean}.
     */
    private static boolean isNumericPrimitive(final Class<?> type) {
        // Excludes void and boolean, leaving char, byte, short, int, long, float and double.
        return !void.class.equals(type) 
                && !boolean.class.equals(type) && type.isPrimitive();
    }

    public final ValidationResult[] acceptContent(final ContentNode node,
            final ContentDictionary dict) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dict);
        
        final List<ValidationResult> result = new ArrayList<ValidationResult>(0);

        Comparable lower;
        lower = (Comparable) node.getAttribute(lowerAttribute);
        Comparable upperBound;
        upperBound = (Comparable) node.getAttribute(upperAttribute);
        
        // Bounds are optional; only when both are present is the ordering enforced.
        if (null == lower || null == upperBound) {
            /* A lower or upper bound is missing, so there's nothing to 
             * validate for this element in terms of content. 
             */
            return EMPTY_FAULT_LIST;
        }
        
        /* Both lower and upper are non-null, thus we can do the "greater than"
         * test without fearing an exception.
         */
        if (lower.compareTo(upperBound) > 0) {
            final StringBuilder message;
            message = new StringBuilder("Lower Bound [");
            message.append(lowerAttribute.getLabel());
            message.append(": ");
            message.append(lower.toString());
            message.append("] must not be greater than Upper Bound [");
            message.append(upperAttribute.getLabel());
            message.append(": ").append(upperBound.toString()).append("]");
            result.add(
                new ValidationResult(true, true, message.toString())
            );
        } 
        return result.toArray(new ValidationResult[result.size()]);
    }

    public final ValidationResult[] acceptNode(final ContentNode node) {
        Validator.requireNonNull("node", node);
        return EMPTY_FAULT_LIST;
    }
}

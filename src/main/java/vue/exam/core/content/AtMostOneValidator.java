package vue.exam.core.content;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Ensures at-most one of the specified list of {@link AttributeKey attribute keys} is set.
 */
public class AtMostOneValidator extends BaseValidator {

    /**
     * Creates a new validator.
     *
     * @param permitted
     *            the list of permitted keys
     */
    public AtMostOneValidator(final AttributeKey... permitted) {
        super(permitted);
    }

    @Override
    public ValidationResult[] acceptContent(final ContentNode parent, final ContentDictionary dictionary) {
        return acceptNode(parent);
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node) {
        final Set<AttributeKey> nodeKeys = node.<AttributeKey>getAttributeMap().keySet();
        final Collection<AttributeKey> intersection = new HashSet<>(getPermittedKeys());
        intersection.retainAll(nodeKeys);

        // If there are no keys in the intersection, then no need to check size.
        if (!intersection.isEmpty() && intersection.size() != 1) {
            final ValidationResult invalid;
            invalid = new ValidationResult(true, String.format("At most one of these attributes may be defined: %s .", getPermittedKeys()));

            return new ValidationResult[] { invalid };
        }

        return EMPTY_FAULT_LIST;
    }

}

/*
 * Rejects any node that carries attributes: acceptContent and acceptNode each return an empty
 * result for an empty attribute map, and otherwise exactly one fault however many attributes are
 * present.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

public class NoAttributesValidator extends BaseValidator {

    public NoAttributesValidator() {}

    @Override
    public ValidationResult[] acceptContent(final ContentNode parent, final ContentDictionary dictionary) {
        Validator.requireNonNull("parent", parent);
        // The dictionary must be non-null even though it plays no part in the result.
        Validator.requireNonNull("dictionary", dictionary);

        if (parent.getAttributeMap().size() == 0) {
            return EMPTY_FAULT_LIST;
        }

        return new ValidationResult[] { new ValidationResult(true, false, "Attributes are not allowed in this Validator") };
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node) {
        Validator.requireNonNull("parent", node);

        if (node.getAttributeMap().size() == 0) {
            return EMPTY_FAULT_LIST;
        }

        return new ValidationResult[] { new ValidationResult(true, false, "Attributes are not allowed in this Validator") };
    }

}

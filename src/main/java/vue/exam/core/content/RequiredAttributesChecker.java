/*
 * Reports a fault for each permitted key whose attribute the node lacks; the constructor passes
 * its keys to the base class as the permitted set. The content check and the node check both run
 * the same routine after rejecting null arguments, so the dictionary is never consulted.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class RequiredAttributesChecker extends BaseValidator {

    public RequiredAttributesChecker(AttributeKey... keys) {
        super(keys);
    }

    @Override
    public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary dictionary) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);
        return this.checkRequiredAttributes(node);
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node) {
        Validator.requireNonNull("node", node);
        return this.checkRequiredAttributes(node);
    }

    private ValidationResult[] checkRequiredAttributes(ContentNode node) {
        Validator.requireNonNull("node", node);

        Set<AttributeKey> permittedKeys = this.getPermittedKeys();
        // At most one fault is added per key, which sets this initial capacity.
        List<ValidationResult> faults = new ArrayList<>(permittedKeys.size());
        for (AttributeKey key : permittedKeys) {
            // Only null counts as missing, so an empty string or any other present value satisfies
            // the requirement.
            Object value = node.getAttribute(key);
            // bad is true when a value is present, so the branch below runs only when the
            // attribute is absent.
            boolean bad = value != null;
            if (!bad) {
                /*
                 * Build a string message.
                 */
                StringBuilder work = new StringBuilder();
                // Example: a node of type X missing KEY gives the message Content Nodes of type
                // "X" require an attribute named "KEY".
                work.append("Content Nodes of type \"").
                        append(node.getType()).
                        append("\" require an attribute named \"").
                        append(key).
                        append("\".");
                String message = work.toString();
                ValidationResult fault = new ValidationResult(true, message);
                faults.add(fault);
            }
        }

        // When nothing is missing, the shared empty array itself is returned.
        return faults.toArray(EMPTY_FAULT_LIST);
    }
}

/*
 * Reports a fault for any node that has children, both when a child is offered and when an
 * existing node is checked.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Validates that a node doesn't contain any child nodes.
 */
public final class NoChildValidator
		extends BaseValidator {

	@Override
	public final ValidationResult[] acceptChild(final ContentNode parent, final ContentNode child, final ContentDictionary content) {
		Validator.requireNonNull("parent", parent);
		Validator.requireNonNull("child", child);
		Validator.requireNonNull("dictionary", content);
		// Every offered child is refused, so one fault naming the parent's type is returned
		// without inspecting the child.
		ValidationResult vr = new ValidationResult(true,
				"Nodes of type \"" + parent.getType() + "\" are not allowed to have child nodes.");
		return new ValidationResult[]{vr};
	}

	@Override
	public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary content) {
		Validator.requireNonNull("node", node);
		Validator.requireNonNull("dictionary", content);
		// Checking content only needs the node's own children; the dictionary is only
		// null-checked.
		return this.acceptNode(node);
	}

	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		Validator.requireNonNull("node", node);
		if (!node.getChildren().isEmpty()) {
			final ValidationResult vr = new ValidationResult(true,
					"Nodes of type \"" + node.getType() + "\" are not allowed to have child nodes.");
			return new ValidationResult[]{vr};
		} else {
			// With no children, the shared empty fault array is returned.
			return BaseValidator.EMPTY_FAULT_LIST;
		}
	}
}

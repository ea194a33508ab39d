package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A rule which defines the content constraints for ensuring an {@link AttributeKey attribute} has at least a minimum
 * of {@link AttributeKey#getValueType() value-type} elements.
 */
public final class MinElementsRule extends BaseValidator {
	/**
	 * @param minElements
	 *            The minimum number of element required.<br />
	 * @param keysToCheck
	 *            The {@link AttributeKey keys} which when encountered on a {@link ContentNode} cause the rule's
	 *            validation routine to be performed; their value types must be arrays.<br />
	 */
	public MinElementsRule(final int minElements, final AttributeKey... keysToCheck) {
		// The keys become the permitted keys that acceptNode walks.
		super(keysToCheck);
		Validator.requireNonNegative("minElements", minElements);
		for (final AttributeKey key : keysToCheck) {
			// Each value is cast to Object[] in acceptNode, so array value types are enforced when
			// the rule is built.
			if (key.getValueType().isArray() == false) {
				throw new IllegalArgumentException("Attribute key value type must be an array. " + key);
			}
		}
		this.minElements = minElements;
	}
	/**
	 * @param root
	 *            The content root.
	 * @param dictionary
	 *            The dictionary associated with the configuration in which the content is being validated.
	 * @return {@link #acceptNode(ContentNode)}
	 */
	@Override
	public final ValidationResult[] acceptContent(final ContentNode root, final ContentDictionary dictionary) {
		// Content level adds only null checks before running the same node check.
		Validator.requireNonNull("node", root);
		Validator.requireNonNull("dictionary", dictionary);
		return acceptNode(root);
	}
	/**
	 * @param node
	 *            The node:
	 * @return A {@link ValidationResult} which represents a fatal error within the context of next:
	 *         <code>node</code> contains an attribute  value whose number of elements is less than the {@link #minElements
	 *         minimum} allowed.<br />
	 */
	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		Validator.requireNonNull("node", node);
		final Set<AttributeKey> permittedKeys = getPermittedKeys();
		final List<ValidationResult> results = new ArrayList<>(permittedKeys.size());
		Object[] attributeValue;
		for (final AttributeKey permittedKey : permittedKeys) {
			// An absent attribute passes, so with minElements 2 a missing key is fine but a
			// one-element array is fatal. With 0 nothing ever fails.
			if (((attributeValue = (Object[]) node.getAttribute(permittedKey)) != null) &&
					(attributeValue.length < minElements)) {
				results.add(new ValidationResult(true, true, minElements + " or more elements are required for the " +
						permittedKey.toString() + " Attribute."));
			}
		}
		return results.toArray(EMPTY_FAULT_LIST);
	}
	/**
	 * The minimum number of required elements allowed.<br />
	 */
	private final int minElements;
}

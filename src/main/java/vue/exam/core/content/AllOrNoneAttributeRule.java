package vue.exam.core.content;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The {@code AllOrNoneAttributeRule} implements a rule that in the context of
 * a given group of attributes, either all or none of the attributes must be
 * present/defined.
 */
public class AllOrNoneAttributeRule extends BaseValidator {

	public AllOrNoneAttributeRule(final AttributeKey... permittedKeys) {
		super(permittedKeys);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
		return acceptNode(node);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ValidationResult[] acceptNode(final ContentNode node) {
		boolean faulty = false;
		final Set<AttributeKey> nodeAttributes = node.<AttributeKey>getAttributeMap().keySet();
		// Copy so that retainAll below does not change the permitted key set.
		final Collection<AttributeKey> disallowedAttribute = new HashSet<AttributeKey>(getPermittedKeys());

		// retainAll returns true only when some permitted key is absent from the node; a non-empty
		// result means another one is present, so together they mean some but not all.
		faulty = disallowedAttribute.retainAll(nodeAttributes);
		if (faulty && !disallowedAttribute.isEmpty()) {
			// Narrows the node's own key view to the permitted keys for the message, which may
			// change the node's attribute map.
			nodeAttributes.retainAll(getPermittedKeys());

			final StringBuilder freeForm = new StringBuilder()
					.append(String.format("Some attributes were defined %s where either all or none of %s must be defined.",
							nodeAttributes, getPermittedKeys()));
			final ValidationResult fault = new ValidationResult(true, freeForm.toString());
			return new ValidationResult[] { fault };
		}
		return EMPTY_FAULT_LIST;
	}
}

package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A rule which allows one and only one of the {@link AttributeKey attributes} in the rule's constructor to be used on
 * the same target node. If more than one attribute is defined on a node, the rule is violated.
 */
public final class MutuallyExclusiveRule extends BaseValidator {
	/**
	 * @param keys
	 *            The mutually exclusive keys to check.<br />
	 */
	public MutuallyExclusiveRule(final AttributeKey... keys)
	{
		super(keys);
		attributeKeys = Arrays.asList(keys);
	}
	/**
	 * @param node
	 *            The node on which the attribute is defined:
	 * @param key
	 *            The key of the attribute.<br />
	 * @param value
	 *            The value of the attribute.<br />
	 * @return A {@link ValidationResult} which represents a fatal error for <code>node</code> if
	 *         more than one of the mutually exclusive attributes is used on it.<br />
	 */
	@Override
	public final ValidationResult[] acceptAttribute(final ContentNode node, final AttributeKey key,
			final Object value) {
		final List<ValidationResult> results =
				new ArrayList<>(Arrays.asList(super.acceptAttribute(node, key, value)));
		final List<AttributeKey> attributeKeysFound = new ArrayList<>();
		attributeKeysFound.add(key);
		for (final AttributeKey attributeKey : attributeKeys) {
			// Uses the attribute map directly, so an entry with a null value does not count as
			// present.
			if (!attributeKey.equals(key) && node.getAttributeMap().get(attributeKey) != null) {
				attributeKeysFound.add(attributeKey);
			}
		}
		if (attributeKeysFound.size() > 1) {
			results.add(new ValidationResult(true, true,
					new StringBuilder("Only one of the following attributes may be used on" +
							" the same node ").append(attributeKeysFound).toString()));
		}
		return results.isEmpty() ? EMPTY_FAULT_LIST : results.toArray(new ValidationResult[results.size()]);
	}
	@Override
	public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
		return EMPTY_FAULT_LIST;
	}
	/**
	 * @param node
	 *            The node:
	 * @return {@link #EMPTY_FAULT_LIST}
	 */
	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		return EMPTY_FAULT_LIST;
	}

	private final Collection<AttributeKey> attributeKeys;
}

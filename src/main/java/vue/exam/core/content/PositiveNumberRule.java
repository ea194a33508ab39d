package vue.exam.core.content;

import com.dorlera.util.TypeUtils;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rule which defines content constraints for any permitted node {@link AttributeKey attribute} whose value must be
 * positive.
 */
public class PositiveNumberRule extends BaseValidator {
	/**
	 * @param permittedKeys
	 *            The attribute keys to check.<br />
	 */
	public PositiveNumberRule(final AttributeKey... permittedKeys) {
		super(permittedKeys);
		// Requires at least one key, and each key's value type must be numeric.
		Validator.requireNotEmpty("permitted", permittedKeys);
		for (final AttributeKey attributeKey : permittedKeys) {
			if (Number.class.isAssignableFrom(TypeUtils.wrapperOf(attributeKey.getValueType())) == false) {
				throw new IllegalArgumentException("All attribute key values must be assignable to a Number, " +
						attributeKey + " is not a number.");
			}
		}
	}
	/**
	 * @param parent
	 *            The content's root node:
	 * @return {@link #EMPTY_FAULT_LIST}
	 */
	@Override
	public ValidationResult[] acceptContent( final ContentNode parent, final ContentDictionary dictionary) {
		return EMPTY_FAULT_LIST;
	}
	/**
	 * @param node
	 *            The node whose values to check:
	 * @return {@link #EMPTY_FAULT_LIST}
	 */
	@Override
	public ValidationResult[] acceptNode(final ContentNode node) {
		return EMPTY_FAULT_LIST;
	}
	/**
	 * @param node
	 *            The node which defines the attribute:
	 * @return A {@link ValidationResult} if a permitted attribute's value is not greater than zero.<br />
	 */
	@Override
	public ValidationResult[] acceptAttribute(final ContentNode node, final AttributeKey key, final Object value)
	{
		final List<ValidationResult> results =
				new ArrayList<ValidationResult>(Arrays.asList(super.acceptAttribute(node, key, value)));
		Number number;
		// A null value for a permitted key throws at value.getClass(). Zero and negatives are
		// reported, but not as fatal.
		if (getPermittedKeys().contains(key) && Number.class.isAssignableFrom(TypeUtils.wrapperOf(value.getClass()))
				&& (number = (Number) value).doubleValue() <= 0.0d) {
			results.add(new ValidationResult(true,
					new StringBuilder("The ").append(key).append(" attribute must be greater " +
							"than zero. ").append(value).toString()));
		}
		return results.toArray(EMPTY_FAULT_LIST);
	}
}

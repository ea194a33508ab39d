package vue.exam.core.content;

import com.dorlera.util.TypeUtils;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rule which defines the content constraints for attributes whose values
 * must be {@link Comparable} and occupy a range bounded by a given minimum
 * and maximum value.<ul>
 * <li><code>minValue</code> represents the minimum valid value for the attribute. If the value for the
 * attribute in the node is less than <code>minValue</code>, a {@link ValidationResult} will be included in the
 * {@link ValidationResult validation results}.<br />
 * <li><code>maxValue</code> represents the maximum valid value for the attribute. If the value for the
 * attribute in the node is greater than <code>maxValue</code>, a {@link ValidationResult} will be included in
 * the
 * {@link ValidationResult validation results}.</ul>
 * 
 * @param <T>
 *            The {@link Comparable} generic type of the value for the attribute.<br />
 */
public final class RangeAttributeRule<T extends Comparable<?>> extends BaseValidator {
	/**
	 * @param keyToCheck
	 *            The {@link AttributeKey attribute} to check.<br />
	 * @param minValue
	 *            The minimum value the attribute's value is allowed to be.<br />
	 * @param maxValue
	 *            The maximum value the attribute's value is allowed to be.<br />
	 */
	public RangeAttributeRule(final AttributeKey keyToCheck, final T minValue, final T maxValue) {
		// The key is handed to the base first, so it becomes the only permitted key of this rule.
		super(keyToCheck);
		Validator.requireNonNull("keyToCheck", keyToCheck);
		Validator.requireNonNull("minValue", minValue);
		Validator.requireNonNull("maxValue", maxValue);
		attributeKey = keyToCheck;
		this.minValue = minValue;
		this.maxValue = maxValue;
		// The key's value type, primitives widened to their wrappers, must be Comparable, or
		// compareTo in acceptAttribute could not work.
		if (!Comparable.class.isAssignableFrom(TypeUtils.wrapperOf(keyToCheck.getValueType()))) {
			throw new IllegalArgumentException(new StringBuilder("Attribute key ").append(keyToCheck).
					append(" must be assignable to comparable.").toString());
		}
		// The bounds must be of the key's value type, so an Integer key with Long bounds is
		// rejected here and not at validation time.
		if (!TypeUtils.wrapperOf(keyToCheck.getValueType()).isAssignableFrom(TypeUtils.wrapperOf(minValue.getClass())))
		{
			throw new IllegalArgumentException(new StringBuilder("minValue must be assignable to ").
					append(keyToCheck.getValueType()).toString());
		}
		if (!TypeUtils.wrapperOf(keyToCheck.getValueType())
				.isAssignableFrom(TypeUtils.wrapperOf(maxValue.getClass()))) {
			throw new IllegalArgumentException(new StringBuilder("maxValue must be assignable to ").
					append(keyToCheck.getValueType()).toString());
		}
	}
	/**
	 * @param node
	 *            The {@link ContentNode} whose <code>value</code> will be checked if
	 *            the keys represent this rule's {@link #attributeKey target attribute}.<br />
	 * @param key
	 *            The {@link AttributeKey key} to check.<br />
	 * @param value
	 *            The value for the <code>key</code>.<br />
	 * @return If the value is not equal to or between {@link #minValue} and {@link #maxValue},
	 *         a {@link ValidationResult} representing a fatal error in the context
	 *         of the <code>node</code> for the attribute's value being out of bounds.<br />
	 */
	@Override
	public final ValidationResult[] acceptAttribute(final ContentNode node, final AttributeKey key, final Object value) {
		final List<ValidationResult> results =
				new ArrayList<ValidationResult>(Arrays.asList(super.acceptAttribute(node, key, value)));
		Comparable typedValue;
		// The sign of the compareTo result is tested, so any negative or positive value reports
		// out of range. A null value is skipped.
		if ((attributeKey.equals(key)) && (value != null) && ((((typedValue = (Comparable) value).compareTo
				(minValue) < 0) || (typedValue.compareTo(maxValue) > 0)))) {
			// This key gets a fixed attribute name in the message and not its toString form; the
			// range wording is the same.
			if (key.equals(AttributeKey.PLAYBACK_COUNTDOWN)) {
				results.add(new ValidationResult(true, true,
						new StringBuilder("The value for the attribute \"countdown_seconds\"" ).append(" must be " +
								"greater than or equal to ").append(minValue).append(" and " +
								"less than or equal to ") .append(maxValue).append('.').toString()));
			}
			else {
				results.add( new ValidationResult(true, true,
						new StringBuilder("The value for the attribute \"").append(key).append("\" " ).
								append("must be greater than or equal to ").append(minValue).append(" and " +
										"less than or equal to ") .append(maxValue).append('.').toString()));
			}
		}
		// Base results come first, then at most one range result.
		return results.toArray(EMPTY_FAULT_LIST);
	}
	/**
	 * @param root
	 *            The content's root node:
	 * @return {@link #EMPTY_FAULT_LIST}
	 */
	@Override
	public final ValidationResult[] acceptContent(final ContentNode root, final ContentDictionary dictionary) {
		return EMPTY_FAULT_LIST;
	}
	/**
	 * @param node
	 *            The node whose values to check:
	 * @return {@link #EMPTY_FAULT_LIST}
	 */
	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		return EMPTY_FAULT_LIST;
	}
	/**
	 * The target attribute on which this rule operates to ensure that its value is
	 * within a specific range.<br />
	 */
	private final AttributeKey attributeKey;
	/**
	 * The minimum value for a valid <code>T</code> .<br />
	 */
	private final T minValue;
	/**
	 * The maximum value for a valid <code>T</code>.<br />
	 */
	private final T maxValue;
}

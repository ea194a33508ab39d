package vue.exam.core.content;

import com.dorlera.util.TypeUtils;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Attribute level validator which confirms that the permitted numeric
 * attributes are not negative (i.e., greater than or equal to zero).
 */
public final class NumberAttributeValidator extends BaseValidator {

	/**
	 * Each key's value type, after wrapping primitives, must be a Number; int becomes Integer and
	 * passes.
	 */
	public NumberAttributeValidator(final AttributeKey... permitted) {
		super(permitted);
		// need to do check manually--existence and numeric value.
		Validator.requireNotEmpty("permitted", permitted);
		for (final AttributeKey key : permitted) {
			if (!Number.class.isAssignableFrom(TypeUtils.wrapperOf(key.getValueType()))) {
				throw new IllegalArgumentException(
						"All attribute key values must be assignable to a Number, " + key
								+ " is not a number.");
			}
		}
	}

	@Override
	public final ValidationResult[] acceptAttribute(final ContentNode node, final AttributeKey key,
			final Object value) {
		final List<ValidationResult> fl = new ArrayList<ValidationResult>(Arrays.asList(super
				.acceptAttribute(node, key, value)));
		if (getPermittedKeys().contains(key)) { // only process when key has a number value
			// value must be non-null here or getClass throws; non-numeric values are silently
			// skipped.
			if (Number.class.isAssignableFrom(TypeUtils.wrapperOf(value.getClass()))) {
				final Number number = (Number) value;
				// Compared as double, so very large longs lose precision but keep their sign.
				if (number.doubleValue() < 0.0) {
					fl.add(new ValidationResult(true, "The " + key
							+ " attribute cannot contain a negative value. " + value));
				}
			}
		}
		return fl.toArray(EMPTY_FAULT_LIST);
	}

	@Override
	public final ValidationResult[] acceptContent(final ContentNode node,
			final ContentDictionary dictionary) {
		return EMPTY_FAULT_LIST; // not needed for this visitor
	}

	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		return EMPTY_FAULT_LIST; // not needed for this visitor
	}
}

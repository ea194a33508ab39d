package vue.exam.core.content;

import java.util.NoSuchElementException;

/**
 * The calculator kinds, identified by their labels.
 */
public enum CalculatorType {

	/** The classic calculator. */
	CLASSIC("Classic"),

	/** The TI calculator. */
	TI("TI");

	private String label;

	private CalculatorType(String label) {
		this.label = label;
	}

	/**
	 * The label, not the constant name, is returned and used by fromString.
	 */
	@Override
	public final String toString() {
		return label;
	}

	/**
	 * Returns the constant whose label matches {@code value}, ignoring case,
	 * or {@link #TI} if the value is {@code null} or empty.
	 * 
	 * @param value
	 *            the {@code java.lang.String} to convert, may be {@code null}
	 * @return a {@code CalculatorType} enum to represent {@code value}
	 * @throws java.util.NoSuchElementException
	 *             when value is a non-empty value which does not correspond to
	 *             one of the enum values.
	 */
	public static CalculatorType fromString(final String value) {
		// Null or empty means TI; whitespace is not treated as empty and throws.
		if ((value == null) || value.isEmpty()) {
			return TI;
		}
		for (final CalculatorType ctype : CalculatorType.values()) {
			// "classic" and "CLASSIC" both map to CLASSIC.
			if (ctype.toString().equalsIgnoreCase(value)) {
				return ctype;
			}
		}
		throw new NoSuchElementException("No CalculatorProvider named " + value);
	}
}

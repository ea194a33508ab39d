package pearson.response;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

/**
 * <p>
 * This is an enumeration that represents the supported conceptual data types
 * for a ResponseModel instance. Possible values are limited to:
 * </p>
 *
 * <ul>
 * <li>STRING - A basic type. Implemented by the String class.</li>
 * <li>INTEGER - A conceptual integer value. Implemented by the BigInteger
 * class.</li>
 * <li>DECIMAL - A conceptual decimal value. Implemented by the BigDecimal
 * class.</li>
 * <li>LOGICAL_IDENTIFIER - An identifier or tag value. Implemented by the
 * String class.</li>
 * </ul>
 * 
 */
public enum DataType {

	/**
	 * A conceptual decimal value. Implemented by the BigDecimal class.
	 */
	DECIMAL("Decimal"),

	/**
	 * A conceptual integer value. Implemented by the BigInteger class.
	 */
	INTEGER("Integer"),

	/**
	 * An identifier or tag value. Implemented by the String class.
	 */
	LOGICAL_IDENTIFIER("LID"),

	/**
	 * A basic type. Implemented by the String class.
	 */
	STRING("String");

	/**
	 * The label of the data type.
	 */
	private final String label;

	/** Constructs a type with the specified label. */
	DataType(final String label) {
		Validator.requireNonNull("type", label);
		this.label = label;
	}

	/**
	 * Case-insensitive enum lookup method.
	 *
	 * @param value
	 *            Value to look up.
	 * @return The DataType instance for the specified value.
	 * @throws NoSuchElementException
	 *             If the specified value is not one of the defined options.
	 */
	public static DataType fromString(String value) {
		// Matches against the labels ("Decimal", "Integer", "LID", "String"), ignoring case, not
		// against the constant names; "lid" resolves but "LOGICAL_IDENTIFIER" throws.
		Validator.requireNonNull("value", value);
		for (DataType type : DataType.values()) {
			if (type.toString().equalsIgnoreCase(value)) {
				return type;
			}
		}
		throw new NoSuchElementException("Undefined enum value: \"" + value
				+ '"');
	}

	/**
	 * Returns the label of this type.
	 */
	@Override
	public final String toString() {
		// The label is also the lookup key for fromString, so changing a label breaks stored type
		// strings.
		return label;
	}

	/**
	 * Returns the label of the type matching the specified value, ignoring
	 * case.
	 *
	 * @param value         Value to check.
	 * @throws NoSuchElementException         If the specified value is not one of the defined options.
	 * @return The label of the matching type.
	 */
	public static String typeFromString(String value) {
		Validator.requireNonNull("value", value);
		// This turns any casing into the canonical label, for example "decimal" into "Decimal"; an
		// unknown value throws.
		return fromString(value).toString();
	}
}

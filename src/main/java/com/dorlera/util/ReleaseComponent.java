package com.dorlera.util;

/**
 * The components of a {@link ReleaseNumber}, in the order in which they are
 * written: major.minor.micro.nano, then any extended components.
 */
public enum ReleaseComponent {
	MAJOR,
	MINOR,
	MICRO,
	NANO,
	EXTENDED;

	/**
	 * @return the value stored for a component written as {@code value}
	 */
	final int encode(final int value) {
		// Stored and written values are the same; encode and decode must stay inverses so stored
		// values read back unchanged.
		return value;
	}

	/**
	 * @return the written value of a component stored as {@code value}
	 */
	final int decode(final int value) {
		return value;
	}
}

package com.dorlera.util;

/**
 * Checks of conditions that the caller requires to hold.
 */
public final class Assertions {
	private Assertions() {
		// Throwing here also stops creation by reflection, not only by ordinary calls to the
		// private constructor.
		throw new AssertionError("Instantiation not permitted.");
	}

	/**
	 * @throws NullArgumentException if {@code value} is null
	 */
	public static void assertNotNull(final Object value) {
		if (value == null)
			throw new NullArgumentException("value");
	}
}

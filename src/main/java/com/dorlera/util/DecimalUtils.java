package com.dorlera.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formatting of decimal numbers.
 */
public final class DecimalUtils {
	private DecimalUtils() {
		throw new AssertionError("Instantiation not permitted.");
	}

	/**
	 * @return {@code value} rounded half up to {@code places} decimal places, for
	 *         example 29.97002 with 2 places gives "29.97"
	 */
	public static String formatDecimal(final double value, final int places) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds to 2.68
		// rather than 2.67.
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toPlainString();
	}
}

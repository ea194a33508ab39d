package com.dorlera.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * String helpers shared by the driver: blank tests, tokenizing, joining,
 * white space handling and hexadecimal conversion.
 */
public final class StringUtils2 {

	/**
	 * Upper case digits; hexToBytes still accepts lower case.
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private StringUtils2() {
		throw new AssertionError("Instantiation not permitted.");
	}

	/**
	 * @return true if {@code value} is null, empty or white space only
	 */
	public static boolean isBlank(final String value) {
		return StringUtils.isBlank(value);
	}

	/**
	 * @return true if {@code value} is null or empty
	 */
	public static boolean isEmpty(final String value) {
		// Unlike isBlank, a string of spaces is not empty.
		return value == null || value.length() == 0;
	}

	/**
	 * @return the string form of {@code value}, or "" for null
	 */
	public static String nullToEmpty(final Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * @return {@code value}, or null when it is null or empty
	 */
	public static String emptyToNull(final String value) {
		return isEmpty(value) ? null : value;
	}

	/**
	 * @return the string form of {@code value}, or null for null
	 */
	public static String asString(final Object value) {
		return value == null ? null : value.toString();
	}

	/**
	 * Replaces every occurrence of {@code search} in {@code text}.
	 */
	public static String replace(final String text, final String search, final String replacement) {
		// Null text gives null; a null or empty search returns the text unchanged.
		return StringUtils.replace(text, search, replacement);
	}

	/**
	 * Splits {@code text} at any of the characters in {@code delimiters}; empty
	 * tokens are skipped, so "" gives an empty list.
	 */
	public static List<String> tokenize(final String text, final String delimiters) {
		final List<String> tokens = new ArrayList<String>();
		// Each character of delimiters splits on its own and runs collapse: "a**b" with "*" gives
		// [a, b]. Null text throws NullPointerException.
		final StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
		while (tokenizer.hasMoreTokens()) {
			tokens.add(tokenizer.nextToken());
		}
		return tokens;
	}

	/**
	 * The tokens of {@link #tokenize(String, String)} as an array: "a*b" gives
	 * ["a", "b"].
	 */
	public static String[] split(final String text, final String delimiters) {
		final List<String> tokens = tokenize(text, delimiters);
		return tokens.toArray(new String[tokens.size()]);
	}

	/**
	 * Joins the string forms of {@code values} with {@code separator} between them.
	 */
	public static String join(final Collection<?> values, final String separator) {
		// A null collection gives null; null elements join as empty strings.
		return StringUtils.join(values, separator);
	}

	/**
	 * @return true if {@code value} is not empty and holds digits only
	 */
	public static boolean isDigits(final String value) {
		if (isEmpty(value)) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			// Character.isDigit accepts Unicode digits, not only 0 to 9.
			if (!Character.isDigit(value.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the digits of {@code value} in order, all other characters dropped
	 */
	public static String extractDigits(final String value) {
		final StringBuilder digits = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			if (Character.isDigit(value.charAt(i))) {
				digits.append(value.charAt(i));
			}
		}
		return digits.toString();
	}

	/**
	 * @return the digits of {@code value} and its first decimal point, all other
	 *         characters dropped: "6.00.2600" gives "6.002600"
	 */
	public static String extractDecimal(final String value) {
		final StringBuilder decimal = new StringBuilder();
		boolean point = false;
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			if (Character.isDigit(c)) {
				decimal.append(c);
			} else if (c == '.' && !point) {
				decimal.append(c);
				point = true;
			}
		}
		return decimal.toString();
	}

	/**
	 * @return {@code value} in decimal, padded with zeroes on the left to
	 *         {@code width} digits
	 */
	public static String zeroPad(final int value, final int width) {
		final StringBuilder padded = new StringBuilder(Integer.toString(value));
		// Never truncates: zeroPad(1234, 2) gives "1234", and zeroPad(7, 3) gives "007".
		while (padded.length() < width) {
			padded.insert(0, '0');
		}
		return padded.toString();
	}

	/**
	 * @return true if {@code text} holds any of the characters of {@code chars}
	 */
	public static boolean containsAny(final String text, final String chars) {
		return StringUtils.containsAny(text, chars);
	}

	/**
	 * @return {@code text} with every character of {@code chars} removed
	 */
	public static String removeChars(final String text, final String chars) {
		return StringUtils.replaceChars(text, chars, "");
	}

	/**
	 * @return {@code text} trimmed, with each run of white space made one space
	 */
	public static String collapseWhitespace(final String text) {
		// Java's \s matches ASCII white space only, so a no-break space stays; null text throws
		// NullPointerException.
		return text.trim().replaceAll("\\s+", " ");
	}

	/**
	 * @return {@code text} with all white space removed
	 */
	public static String removeWhitespace(final String text) {
		return StringUtils.deleteWhitespace(text);
	}

	/**
	 * @return {@code text} with Java string escapes for quotes, backslashes and
	 *         control characters
	 */
	public static String escapeJava(final String text) {
		return StringEscapeUtils.escapeJava(text);
	}

	/**
	 * @return the two upper-case hexadecimal digits of {@code value}
	 */
	public static String toHex(final byte value) {
		// The shift sign-extends the byte, so the mask keeps the index in 0 to 15: -1 gives "FF".
		return new String(new char[] { HEX_DIGITS[(value >> 4) & 0xF], HEX_DIGITS[value & 0xF] });
	}

	/**
	 * @return two upper-case hexadecimal digits for each byte: 0A 1B gives "0A1B"
	 */
	public static String toHex(final byte[] bytes) {
		final StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (final byte b : bytes) {
			hex.append(toHex(b));
		}
		return hex.toString();
	}

	/**
	 * @return the bytes that the pairs of hexadecimal digits in {@code hex} give
	 * @throws NumberFormatException if {@code hex} is odd in length or holds other characters
	 */
	public static byte[] hexToBytes(final String hex) {
		// Checked first so an odd length fails with the whole input in the message.
		if (hex.length() % 2 != 0) {
			throw new NumberFormatException("Odd number of hex digits: " + hex);
		}
		final byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt gives 0 to 255 and the cast wraps it: "FF" becomes -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}

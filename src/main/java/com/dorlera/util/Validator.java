package com.dorlera.util;

import java.util.Collection;
import java.util.Map;

/**
 * This class contains a set of methods for validating method arguments. If an
 * argument is invalid, an <code>IllegalArgumentException</code> or other
 * appropriate unchecked exception is thrown.
 *
 */
public final class Validator {
	/**
	 * Throws even if reached by reflection, so the class is never instantiated.
	 */
	private Validator() {
		// Disallow instantiation
		throw new AssertionError("Instantiation not permitted.");
	}

	/**
	 * Validates that a class is assignable to another class.
	 *
	 * @param name the argument name
	 * @param dst the destination class
	 * @param src the candidate class
	 * @throws NullArgumentException if <code>dst</code> is <code>null</code>
	 * @throws NullArgumentException if <code>src</code> is <code>null</code>
	 * @throws IllegalArgumentException if <code>src</code> is not assignable to
	 *             <code>dst</code>
	 */
	public static void requireAssignable(final String name, final Class<?> dst, final Class<?> src) {
		// Both null checks report the same name, so the message does not say which class was null.
		requireNonNull(name, dst);
		requireNonNull(name, src);
		if (!dst.isAssignableFrom(src))
			throw new IllegalArgumentException(String.format("%s not assignable to %s. Name: %s.", src.getName(), dst.getName(),
					name));
	}

	/**
	 * Validates that two object are equal. The objects are tested for
	 * equivalence using the <code>equals</code> method on the first argument.
	 *
	 * @param name the argument name
	 * @param a the first object to test
	 * @param b the second object to test
	 * @throws IllegalArgumentException if <code>a</code> and <code>b</code>
	 *             differ
	 */
	public static void requireEquals(final String name, final Object a, final Object b) {
		// Two nulls count as equal; one null and one non-null fail without calling equals.
		if (a == null && b == null)
			return;
		if (a != null && b != null && a.equals(b))
			return;
		// The message labels a as expected and b as actual.
		throw new IllegalArgumentException(String.format("Illegal value. Name: %s. Expected: %s. Actual: %s.", name, a, b));
	}

	/**
	 * Validates that a character sequence is non empty. A non empty
	 * character sequence must not be {@code null} and have a length greater
	 * than zero.
	 *
	 * @param name the argument name
	 * @param charSequence the character sequence to test
	 * @throws NullArgumentException if {@code charSequence} is {@code null}
	 * @throws EmptyStringException if {@code charSequence} is empty
	 */
	public static void requireNotEmpty(final String name, final CharSequence charSequence) {
		requireNonNull(name, charSequence);
		// A non-null empty sequence throws EmptyStringException, which is an
		// IllegalArgumentException.
		if (charSequence.length() > 0)
			return;
		throw new EmptyStringException(name);
	}

	/**
	 * Validates that an collection is non empty. A non empty collection must
	 * not be {@code null} and must have at least one member.
	 *
	 * @param name the argument name
	 * @param collection the collection to test
	 * @throws NullArgumentException if {@code collection} is {@code null}
	 * @throws IllegalArgumentException if {@code collection} is empty
	 */
	public static void requireNotEmpty(final String name, final Collection<?> collection) {
		requireNonNull(name, collection);
		if (!collection.isEmpty())
			return;
		throw new IllegalArgumentException(String.format("Collection must not be empty. Name: %s.", name));
	}

	/**
	 * Validates that a map is non-empty. A non-empty map must not be
	 * {@code null} and have at least one key.
	 *
	 * @param name the argument name
	 * @param map the map to test
	 * @throws NullArgumentException if {@code map} is {@code null}
	 * @throws IllegalArgumentException if {@code map} is empty
	 */
	public static void requireNotEmpty(final String name, final Map<?, ?> map) {
		requireNonNull(name, map);
		if (!map.isEmpty())
			return;
		throw new IllegalArgumentException(String.format("Map must not be empty. Name: %s.", name));
	}

	/**
	 * Validates that an array is non-empty. A non-empty array must not be
	 * {@code null} and have at least one element.
	 *
	 * @param name the argument name
	 * @param array the array to test
	 * @throws NullArgumentException if {@code array} is {@code null}
	 * @throws IllegalArgumentException if {@code array} is empty
	 */
	public static void requireNotEmpty(final String name, final Object[] array) {
		requireNonNull(name, array);
		if (array.length > 0)
			return;
		throw new IllegalArgumentException(String.format("Array must not be empty. Name: %s.", name));
	}

	/**
	 * Validates that a number is non&minus;negative.
	 *
	 * @param name the argument name
	 * @param value the number to test
	 * @throws IllegalArgumentException if {@code value} is negative
	 */
	public static void requireNonNegative(final String name, final double value) {
		// Double.compareTo treats -0.0 as less than 0.0, so -0.0 is rejected, and NaN counts as
		// greater than every value, so NaN passes.
		if (Double.valueOf(value).compareTo(Double.valueOf(0.0D)) >= 0)
			return;
		throw new IllegalArgumentException(String.format("Value must be non-negative. Name: %s. Value: %f.", name, Double
				.valueOf(value)));
	}

	/**
	 * Validates that a number is non&minus;negative.
	 *
	 * @param name the argument name
	 * @param value the number to test
	 * @throws IllegalArgumentException if {@code value} is negative
	 */
	public static void requireNonNegative(final String name, final int value) {
		if (value >= 0)
			return;
		throw new IllegalArgumentException(String.format("Value must be non-negative. Name: %s. Value: %d.", name, Integer
				.valueOf(value)));
	}

	/**
	 * Validates that a number is non&minus;negative.
	 *
	 * @param name the argument name
	 * @param value the number to test
	 * @throws IllegalArgumentException if {@code value} is negative
	 */
	public static void requireNonNegative(final String name, final long value) {
		if (value >= 0L)
			return;
		throw new IllegalArgumentException(String.format("Value must be non-negative. Name: %s. Value: %d.", name, Long
				.valueOf(value)));
	}

	/**
	 * Validates that an object is non <code>null</code>
	 *
	 * @param name the argument name
	 * @param obj the object to test
	 * @throws NullArgumentException if <code>obj</code> is <code>null</code>
	 */
	public static void requireNonNull(final String name, final Object obj) {
		if (obj != null)
			return;
		throw new NullArgumentException(name);
	}

	/**
	 * Validates that a number is non&minus;zero.
	 *
	 * @param name the argument name
	 * @param value the number to test
	 * @throws IllegalArgumentException if {@code value} is zero
	 */
	public static void requireNonZero(final String name, final double value) {
		// With Double.compareTo, -0.0 differs from 0.0 and passes, while only positive zero is
		// rejected; NaN also passes.
		if (Double.valueOf(value).compareTo(Double.valueOf(0.0D)) != 0)
			return;
		throw new IllegalArgumentException(String.format("Value must be non-zero. Name: %s. Value: %f.", name, Double
				.valueOf(value)));
	}

	/**
	 * Validates that a number is non&minus;zero.
	 *
	 * @param name the argument name
	 * @param value the number to test
	 * @throws IllegalArgumentException if {@code value} is zero
	 */
	public static void requireNonZero(final String name, final int value) {
		if (value != 0)
			return;
		throw new IllegalArgumentException(String.format("Value must be non-zero. Name: %s Value: %d.", name, Integer
				.valueOf(value)));
	}

	/**
	 * Validates that a number is positive.
	 *
	 * @param name the argument name
	 * @param value the number to test
	 * @throws IllegalArgumentException if {@code value} is negative or zero
	 */
	public static void requirePositive(final String name, final int value) {
		// Zero is rejected along with negative values.
		if (value > 0)
			return;
		throw new IllegalArgumentException(String.format("Value must be postive. Name: %s. Value: %d.", name, Integer
				.valueOf(value)));
	}
}

package com.dorlera.util;

/**
 * Indicates an expected string has length zero.
 * 
 */
public final class EmptyStringException
		extends IllegalArgumentException {
	private static final long serialVersionUID =
			5047565947219153451L;

	private final String text;

	/**
	 * Creates an exception instance with the specified name.
	 * 
	 * @param text
	 *            the expected string name
	 */
	public EmptyStringException(final String text) {
		// The message carries the name of the argument, not the string's contents.
		super("Zero Length String: " + text);
		this.text = text;
	}
	@Override
	public final boolean equals(final Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (!(obj instanceof EmptyStringException))
			return false;

		final EmptyStringException other =
				(EmptyStringException) obj;
		// Names are compared ignoring case, so "Name" and "name" are equal; hashCode is consistent
		// only for names that match exactly.
		return text.equalsIgnoreCase(other.text);
	}

	@Override
	public final int hashCode() {
		// Uses the exact-case hash, so equal exceptions whose names differ in case may hash
		// differently.
		return 37 * text.hashCode();
	}
}

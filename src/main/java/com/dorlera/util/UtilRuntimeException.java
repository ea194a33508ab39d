package com.dorlera.util;

/**
 * Thrown by the utilities of this package when an operation cannot be done, for
 * example on a {@link CloseableQueue} that has been closed.
 */
public class UtilRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so operations that throw it need no throws clause.
	 */
	public UtilRuntimeException(final String message) {
		super(message);
	}
}

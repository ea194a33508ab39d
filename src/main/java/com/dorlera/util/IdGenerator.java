package com.dorlera.util;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Generates unique identifiers.
 */
public final class IdGenerator {
	private IdGenerator() {
		throw new AssertionError("Instantiation not permitted.");
	}

	/**
	 * @return the 16 bytes of a new random identifier
	 */
	public static byte[] nextBytes() {
		final UUID id = UUID.randomUUID();
		// ByteBuffer writes big-endian, so the bytes follow the UUID's hex digits in order, high
		// bits first.
		return ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
	}
}

/*
 * Holds a byte array and an optional description, handed out unchanged through the ResourceData
 * interface.
 */
package vue.exam.core.resource;

import org.jetbrains.annotations.Nullable;

import vue.exam.core.resource.model.ResourceData;

final class BinaryResourceData implements ResourceData {
	private final String description;
	private final byte[] bytes;
	
	/**
	 * The array itself is kept, not a copy, so getBytes returns the caller's array.
	 */
	BinaryResourceData(byte[] bytes, @Nullable String description) {
		this.description = description;
		this.bytes = bytes;
	}
	
	@Override
	public final byte [] getBytes() {
		return bytes;
	}
	
	@Override
	public final String getDescription() {
		return description;
	}
}

/*
 * Identifies an object bank by its root node's name and source file, so keys built from roots with
 * the same name and source compare equal and hash alike. The address space is kept but plays no
 * part in equality or hashing.
 */
package vue.exam.core.content;

import java.io.File;
import java.net.URI;

final class ObjectBankKey implements NamedResource {
	/**
	 * @param root
	 *            The root node:
	 */
	ObjectBankKey(final ContentNode root) {
		if (root == null) {
			throw new IllegalArgumentException("Null: root");
		}
		addressSpace = root.getKey().addressSpace();
		name = root.getName();
		// A null source leaves the URI null; otherwise the source path becomes a file URI.
		this.uri = root.getSource() == null ? null : new File(root.getSource()).toURI();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean equals(final Object object) {
		boolean equals;
		if (object == this) {
			equals = true;
		} else if (object == null) {
			equals = false;
		} else if (getClass() != object.getClass()) {
			equals = false;
		} else {
			final ObjectBankKey other = (ObjectBankKey) object;
			// Two null names, or two null URIs, count as equal; a null and a non-null value do
			// not.
			equals = (name == null && other.name == null || name != null && name.equals(other.name))
					&& (uri == null && other.uri == null || uri != null && uri.equals(other.uri));
		}
		return equals;
	}
	@Override
	public final String getName() {
		return name;
	}
	@Override
	public final URI getURI() {
		return uri;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int hashCode() {
		int hashCode =  17;
		// Null fields are skipped, so a key with both fields null hashes to 17.
		if ( name != null ) {
			hashCode = hashCode * 37 + name.hashCode();
		}
		if ( uri != null ) {
			hashCode = hashCode * 37 + uri.hashCode();
		}
		return hashCode;
		
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString() {
		return new StringBuilder("Object Bank (").append(name).append(", ").append(uri).append(')').toString();
	}
	final Object addressSpace;
	private final String name;
	private final URI uri;
}

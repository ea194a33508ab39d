/*
 * Keeps a map from each source content key to the array of content nodes it refers to, and writes
 * and reads that map through the stream encoder and decoder. set replaces the array for a key, get
 * returns it or a shared zero-length array, and map exposes a read-only view. stream writes the
 * class type and version, the entry count, then each key followed by its array; the decoding
 * constructor reads that same sequence back and accepts only version 1, so both sides must change
 * together.
 */
package vue.exam.core.content;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores one-to-many references between source keys and target nodes.
 */
public final class ItemCrossReference implements Streamable {

	public static final int STREAM_VERSION = 1;
	
	/**
	 * Shared zero-length result for keys with no entry, so get never answers an absent key with
	 * null.
	 */
	private static final ContentNode[] NO_NODES = new ContentNode[0];

	private final Map<ContentKey, ContentNode[]> srcKeyToRefs;

	public ItemCrossReference() {
		super();
		srcKeyToRefs = new HashMap<ContentKey, ContentNode[]>(100);
	}

	@SuppressWarnings("unchecked")
	public ItemCrossReference(final ObjectStreamDecoder decoder, final int version)
			throws ContentException {
		super();
		if (decoder == null) {
			throw new IllegalArgumentException("Null: decoder.");
		}
		// Only the layout written by stream under STREAM_VERSION 1 can be read here.
		if (version != 1) {
			throw new ContentException("Incompatible version: Expected 1; got "
					+ version + '.');
		}
		// The count written by stream tells how many key and array pairs follow, and also sizes
		// the map.
		final int count = decoder.decodeInt();
		srcKeyToRefs = new HashMap<ContentKey, ContentNode[]>(count);
		for (int i = 0; i < count; i++) {
			final ContentKey key = (ContentKey) decoder.decodeObject();
			final ContentNode[] keys = (ContentNode[]) decoder.decodeObject();
			srcKeyToRefs.put(key, keys);
		}
	}

	/**
	 * Get array of references associated with the specified reference.
	 * 
	 * @param src
	 *            The reference for which to find associated external references.
	 * @return The array of referenced nodes, or the zero-length array if none
	 *         are set for the reference.
	 */
	public final ContentNode[] get(final ContentKey src) {
		if (src == null) {
			throw new IllegalArgumentException("Null: src.");
		}
		if (srcKeyToRefs.containsKey(src)) {
			return srcKeyToRefs.get(src);
		}
		return NO_NODES;
	}

	@Override
	public final String toString() {
		final StringBuilder buf = new StringBuilder(
				"ItemCrossReference { srcKeyToRefs=");
		if (srcKeyToRefs == null) {
			buf.append(srcKeyToRefs);
		} else {
			for (final Map.Entry<ContentKey, ContentNode[]> e : srcKeyToRefs
					.entrySet()) {
				buf.append('(');
				buf.append(e.getKey());
				buf.append('=');
				for (ContentNode key : e.getValue()) {
					buf.append(key.getContentName());
					buf.append(';');
				}
				buf.append(')');
			}
		}
		buf.append('}');

		return buf.toString();
	}

	public final Map<ContentKey, ContentNode[]> map() {
		// A view over the live map: later calls to set show up in it, but writes through it throw.
		return Collections.unmodifiableMap(srcKeyToRefs);
	}

	public final void set(final ContentKey src, final ContentNode[] targets) {
		if (src == null) {
			throw new IllegalArgumentException("Null: src.");
		}
		if (targets == null) {
			throw new IllegalArgumentException("Null: targets.");
		}
		// A second call for the same key replaces the earlier array rather than merging with it.
		srcKeyToRefs.put(src, targets);
	}

	@Override
	public final void stream(final Encoder encoder) throws ContentException {
		if (encoder == null) {
			throw new IllegalArgumentException("Null: encoder.");
		}
		encoder.encodeType(getClass(), STREAM_VERSION);
		encoder.encodeInt(srcKeyToRefs.size());
		for (final Map.Entry<ContentKey, ContentNode[]> e : srcKeyToRefs.entrySet()) {
			// Each key is written directly before its array, the order the decoding constructor
			// reads them in.
			encoder.encodeObject(e.getKey()).encodeObject(e.getValue());
		}
	}

}

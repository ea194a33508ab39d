package com.dorlera.core.content.serialize;

import org.w3c.dom.Document;

/**
 * A {@link DocumentTransformer} that leaves the given document unchanged and
 * never reports a change.
 */
public final class NoOpQTITransformation implements DocumentTransformer {

	@Override
	public final void transform(final Document doc) {

	}

	@Override
	public final boolean changeOccurred() {
		return false;
	}
}

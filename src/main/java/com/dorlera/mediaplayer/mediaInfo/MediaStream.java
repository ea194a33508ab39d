package com.dorlera.mediaplayer.mediaInfo;

/**
 * The kinds of stream in a media file whose properties can be read; the kind is
 * the stream number that the media information library takes.
 */
public enum MediaStream {
	GENERAL(0),
	VIDEO(1);

	private final int kind;

	private MediaStream(final int kind) {
		this.kind = kind;
	}

	/**
	 * Package-private, so only classes of this package pass the kind to the library.
	 */
	final int getKind() {
		return this.kind;
	}
}

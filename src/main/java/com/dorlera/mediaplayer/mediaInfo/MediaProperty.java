package com.dorlera.mediaplayer.mediaInfo;

/**
 * The properties of a media stream that are read; the name is the parameter
 * name of the media information library.
 */
public enum MediaProperty {
	DURATION("Duration"),
	FORMAT("Format"),
	FRAME_RATE("FrameRate"),
	HEIGHT("Height"),
	WIDTH("Width");

	/**
	 * Sent to the library as is, so it must match a parameter name exactly.
	 */
	private final String name;

	private MediaProperty(final String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}
}

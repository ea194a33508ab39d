package com.dorlera.mediaplayer.comadapter.enums;

/**
 * How the native player sizes the video in its canvas; the mode is the number
 * that the native side takes.
 */
public enum VideoSizeMode {
	/** The video is shown at its own size. */
	NORMAL(0, "Normal"),
	/** The video is scaled to fit the canvas, keeping its aspect ratio. */
	FIT(1, "Fit"),
	/** The video is stretched to fill the canvas. */
	STRETCH(2, "Stretch");

	/**
	 * mode is the number passed to the native side; changing it changes behaviour even when the
	 * constant keeps its name.
	 */
	private final int mode;

	private final String description;

	private VideoSizeMode(final int mode, final String description) {
		this.mode = mode;
		this.description = description;
	}

	public final int getMode() {
		return this.mode;
	}

	public final String getDescription() {
		return this.description;
	}
}

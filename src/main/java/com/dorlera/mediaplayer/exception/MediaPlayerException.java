package com.dorlera.mediaplayer.exception;

/**
 * Thrown when the media player cannot open, configure or control the media.
 */
public class MediaPlayerException extends RuntimeException {
	/**
	 * Unchecked, so methods that throw it need not declare it.
	 */
	private static final long serialVersionUID = 1L;

	public MediaPlayerException(final String message) {
		super(message);
	}

	public MediaPlayerException(final String message, final Throwable cause) {
		super(message, cause);
	}
}

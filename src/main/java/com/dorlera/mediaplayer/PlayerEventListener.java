package com.dorlera.mediaplayer;

/**
 * Receives the events of the native player.
 */
public interface PlayerEventListener {
	/**
	 * The playback has reached the end of the media.
	 */
	void playbackAtEnd();

	/**
	 * The native player logs {@code message} at {@code logLevel}.
	 */
	void logInfo(String message, int logLevel);
}

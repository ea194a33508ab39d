package com.dorlera.mediaplayer;

/**
 * Receives the failures of the media player that it cannot recover from.
 */
public interface MediaPlayerErrorHandler {
	/**
	 * Receives the throwable behind the failure; what happens next is up to the implementation.
	 */
	void escalateCriticalFailure(Throwable cause);
}

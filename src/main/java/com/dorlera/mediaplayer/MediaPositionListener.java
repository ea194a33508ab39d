package com.dorlera.mediaplayer;

/**
 * Told when the media reaches its start or its end.
 */
public interface MediaPositionListener {
	/**
	 * MediaAtEndNotifier calls this while holding the listener list's monitor.
	 */
	void mediaAtEnd();

	void mediaAtStart();
}

package com.dorlera.mediaplayer;

/**
 * What a media canvas drives: the player behind it.
 */
public interface Playable {
	void init();

	void clip(int x, int y, int width, int height);

	void playMedia();

	void pauseMedia();

	/**
	 * Reports whether the media is playing, as opposed to paused or stopped.
	 */
	boolean isPlaying();
}

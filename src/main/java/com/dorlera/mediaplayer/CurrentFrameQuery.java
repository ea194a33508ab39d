package com.dorlera.mediaplayer;

import java.util.concurrent.Callable;

/**
 *  Returns the current frame of the file.
 */
class CurrentFrameQuery implements Callable<Integer> {
	/**
	 * Reads the native player field directly rather than through getPearsonJNIPlayer, so it
	 * assumes the player has been created.
	 */
	final MediaPlayerImpl player;

	CurrentFrameQuery(MediaPlayerImpl player) {
		this.player = player;
	}

	/**
	 * A Callable, so the query can be run as a task and its frame number read from the result.
	 */
	public Integer call() {
		return player.pearsonJNIPlayer.getCurrentFrame();
	}

}
